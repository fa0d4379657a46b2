package com.sylalio.pdfui.tree;

import java.io.Serializable;

/**
 * One entry of a PDF's contents (目录): its name, the page it starts on (counted from 1), its depth
 * in the tree (1 at the top) and whether its children are shown. Travels to PDFActivity inside the
 * intent, hence Serializable.
 */
public class TreeNodeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int pageNum;
    private int treeLevel;
    private boolean expanded;

    public TreeNodeData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTreeLevel() {
        return treeLevel;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
