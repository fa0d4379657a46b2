/*
 * Only the description text and whether it shows can be read back; the other builder settings are
 * kept in fields nothing here reads, whereas the library's scan screen applies them.
 */
package cn.bertsir.zbar;

/**
 * Stand-in for zBarLibary (not served): how a scan screen looks and behaves. Without a camera only
 * the description text is used (as the title of the code entry).
 */
public class QrConfig {
    private String desText = "";
    private boolean showDes = true;
    private boolean showLight;
    private boolean showAlbum;
    private boolean needCrop;
    private boolean onlyCenter;
    private int cornerColor;
    private int lineColor;
    private boolean looperScan;

    public String getDesText() {
        return desText;
    }

    public boolean isShowDes() {
        return showDes;
    }

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String desText) {
            config.desText = desText;
            return this;
        }

        public Builder setShowDes(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public Builder setShowLight(boolean showLight) {
            config.showLight = showLight;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            config.onlyCenter = onlyCenter;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            config.lineColor = lineColor;
            return this;
        }

        public Builder setLooperScan(boolean looperScan) {
            config.looperScan = looperScan;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
