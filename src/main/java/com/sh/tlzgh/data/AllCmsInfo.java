/*
 * Serializable record of one content entry, kept as public snake_case fields so instances can
 * travel in Intent extras. isClicked is the only field with an explicit default.
 */
package com.sh.tlzgh.data;

import java.io.Serializable;
import java.util.List;

public class AllCmsInfo implements Serializable {

    public String title;
    public String show_time;
    public String img_url;
    public String cover;
    public String tmp_num;
    public String id;
    public String url;
    public String banner_code;
    public String click_count;
    public int banner_type;
    public String belt_name;
    public int belt_type;
    public boolean isClicked = false;
    public List<String> list_column_code;
    public List<String> img_urls;
}
