#!/usr/bin/env bash
# Android side of the build (run by Maven in generate-sources):
#  1. unpacks each AAR that target/aar holds: its classes onto the class path (target/classes, or
#     target/test-classes for the androidx ones that only the run needs), its res/ to aapt;
#  2. makes R for the app and for every package the code imports R from, with Debian's aapt;
#  3. lays the tree of sources in the build (target/src-tree): src/main/java less what
#     build/excluded-sources.txt still leaves out, and the stand-ins of stubs/java;
#  4. points Robolectric at the resources aapt made (test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$t/classes" "$t/test-classes" "$t/aar-unpacked"
res_args=()
packages=(com.valviria.booklibrarymvp com.valviria.zdbooklibrary org.geometerplus.zlibrary.ui.android)
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    dest=$t/classes
    case $name in androidx.test.*|androidx.tracing.*|androidx.appcompat.*|androidx.fragment.*|androidx.lifecycle.lifecycle-viewmodel-*)
        dest=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # androidx's resources are the support library's under the same names: its R comes from those
        case $name in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

gen=$t/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${res_args[@]}" -I "$framework" -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"
# the app keeps its own Manifest class (the permission its manifest declares)
rm -f "$gen/com/sh/tlzgh/Manifest.java"

tree=$t/src-tree
rm -rf "$tree"; mkdir -p "$tree"
excluded=$t/excluded-sources.list
grep -v '^\s*\(#\|$\)' "$base/build/excluded-sources.txt" | sed 's/\s.*//' > "$excluded" || true
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') \
    | awk 'NR==FNR { if ($0 ~ /\/$/) dirs[$0]; else files[$0]; next }
           { if ($0 in files) next; for (d in dirs) if (index($0, d) == 1) next; print }' "$excluded" - \
    | while read -r f; do mkdir -p "$tree/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$tree/$f"; done
cp -rs "$base/stubs/java/." "$tree/"
cp -rs "$gen/." "$tree/"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.sh.tlzgh
PROPS
