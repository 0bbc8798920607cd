/*
 * Holds one slide: an int index starting at 0 and nine strings, each starting empty, covering
 * title, text, image url, four short values, html and id. Accessors read and write single fields
 * with no checks, so a getter returns null only if null was passed to its setter.
 */
package com.quaralin.vo;

public class SlidesVO {
    private int index;
    private String slideTitle = "";
    private String slideText = "";
    private String slideImageUrl = "";
    private String shorttext = "";
    private String shorturl = "";
    private String shorttitle = "";
    private String shortimage = "";
    private String slide_html = "";
    private String id = "";


    /**
     * The parameter is named urlvideo, but the value is stored in slideImageUrl, which
     * getSlideImageUrl returns.
     */
    public void setSlideImageUrl(String urlvideo) {
        slideImageUrl = urlvideo;
    }

    public String getSlideImageUrl() {
        return slideImageUrl;
    }

    public void setSlideText(String slideText) {
        this.slideText = slideText;
    }

    public String getSlideText() {
        return slideText;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }

    public String getSlideTitle() {
        return slideTitle;
    }


    /**
     * id defaults to "" here, while in QuizPagesVO id starts null, so code handling both should
     * not rely on a shared default.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getShorttext() {
        return shorttext;
    }

    public void setShorttext(String shorttext) {
        this.shorttext = shorttext;
    }


    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public String getShortimage() {
        return shortimage;
    }

    public void setShortimage(String shortimage) {
        this.shortimage = shortimage;
    }

    public String getSlide_html() {
        return slide_html;
    }

    public void setSlide_html(String slide_html) {
        this.slide_html = slide_html;
    }
}
