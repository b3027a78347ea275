/*
 * Share popup entry of four string fields with a getter and setter each, filled by fastjson
 * through the setters; a key missing from the reply leaves its field null.
 */
package com.talvonex.hry.enty;

/** An entry of the web share popup (parsed by fastjson). */
public class WebShare {
    private String img;
    private String title;
    private String type;
    private String share_platform;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShare_platform() {
        return share_platform;
    }

    public void setShare_platform(String share_platform) {
        this.share_platform = share_platform;
    }
}
