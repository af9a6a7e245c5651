package com.ixnovo.study.adv;

/**
 * 首页格子菜单的一项（IndexHomeActivity 只声明了它的列表）。
 */
public class GridViewItem {
}
