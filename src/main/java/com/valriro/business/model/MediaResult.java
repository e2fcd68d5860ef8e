package com.valriro.business.model;

import java.util.List;

/**
 * common/upload result: the public URLs of the uploaded files, in upload order.
 */
public class MediaResult {

    /** URLs of the uploaded images. */
    public List<String> images;
    /** URLs of the uploaded videos. */
    public List<String> videos;
}
