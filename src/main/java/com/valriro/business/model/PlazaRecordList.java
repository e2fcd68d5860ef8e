/*
 * One page of plaza posts; list stays null when nothing sets it, as nothing here initialises it.
 */
package com.valriro.business.model;

import java.util.List;

/**
 * A page of collected or viewed plaza posts.
 */
public class PlazaRecordList {

    /** The posts of this page. */
    public List<PlazaRecord> list;

    /** The posts of this page. */
    public List<PlazaRecord> getList() {
        return list;
    }
}
