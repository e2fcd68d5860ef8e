// Stand-in for Umeng share's com.umeng.socialize.media.UMWeb (not served): a web-page card to share.
package com.umeng.socialize.media;

public class UMWeb {

    /** The page and the card's title, description and thumbnail. */
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    /** A card for the page at url. */
    public UMWeb(String url) {
        this.url = url;
    }

    /** Sets the card's title. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Sets the card's description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Sets the card's thumbnail. */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
