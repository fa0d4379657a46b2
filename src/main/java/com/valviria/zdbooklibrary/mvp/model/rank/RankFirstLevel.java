package com.valviria.zdbooklibrary.mvp.model.rank;

/**
 * Functions: 榜单 一级item
 */
public class RankFirstLevel {
}
