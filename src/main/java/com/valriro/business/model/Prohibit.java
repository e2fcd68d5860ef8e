/*
 * Explains a taken-down post: info holds the notice text, the post's image URL and an image path;
 * info itself starts non-null, but all its strings default to null.
 */
package com.valriro.business.model;

/**
 * notify/getProhibit result: why a post was taken down.
 */
public class Prohibit {

    /** Never null, so an empty Prohibit can be shown. */
    public Info info = new Info();

    /** The notice's text and images. */
    public static class Info {
        public String content;
        /** Full URL of the post's image. */
        public String topic_image;
        /** Path appended to the server host. */
        public String image;
    }
}
