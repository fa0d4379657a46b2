package com.sh.tlzgh.data.model.response;

import java.util.List;

/**
 * Table of contents of one magazine issue (GonghuitiandiApi): titles with their page numbers.
 */
public class PDFCatalogueListResponse extends BaseResponse {

    private List<CatalogueItem> result;

    public List<CatalogueItem> getResult() {
        return result;
    }

    public static class CatalogueItem {
        private String title;
        private int pageno;

        public String getTitle() {
            return title;
        }

        public int getPageno() {
            return pageno;
        }
    }
}
