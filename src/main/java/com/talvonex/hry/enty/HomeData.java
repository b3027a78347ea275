/*
 * Goods bean of six string fields with a getter and setter each; fastjson fills it through the
 * setters, and a key missing from the reply leaves its field null.
 */
package com.talvonex.hry.enty;

/** A goods item as the backend describes it (parsed by fastjson). */
public class HomeData {
    private String fnuo_id;
    private String pdd;
    private String jd;
    /**
     * The property is getGoodsType, from setGetGoodsType, so its getter is getGetGoodsType, and
     * renaming either changes the key fastjson matches.
     */
    private String getGoodsType;
    private String yhq_url;
    private String is_tlj;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getPdd() {
        return pdd;
    }

    public void setPdd(String pdd) {
        this.pdd = pdd;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getGetGoodsType() {
        return getGoodsType;
    }

    public void setGetGoodsType(String getGoodsType) {
        this.getGoodsType = getGoodsType;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getIs_tlj() {
        return is_tlj;
    }

    public void setIs_tlj(String is_tlj) {
        this.is_tlj = is_tlj;
    }
}
