package cn.bertsir.zbar.Qr;

/** Stand-in for zBarLibary (not served): the text a scanned code holds. */
public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
