package com.valviria.booklibrarymvp.model.bean;

/**
 * Row shown at the end of a list while the next page loads.
 */
public class FooterLoadMoreBean {
}
