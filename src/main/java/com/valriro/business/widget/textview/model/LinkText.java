/*
 * Holds a piece of text together with a list of spans, each marking a start and end offset in it
 * and tagged with a LinkType. Both outer fields start null and are filled only through setters.
 * Nothing here checks that span offsets fall inside the text, that end is past start, or that
 * spans do not overlap, so whoever builds a LinkText must keep those rules.
 */
package com.valriro.business.widget.textview.model;

import com.valriro.business.widget.textview.LinkType;

import java.util.List;

public class LinkText {

    private String text;
    private List<LinkSpan> links;

    public String getText() {
        return text;
    }

    public List<LinkSpan> getLinks() {
        return links;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setLinks(List<LinkSpan> links) {
        this.links = links;
    }

    /**
     * One marked range. It is filled by one of two constructors, which set different fields.
     */
    public static class LinkSpan {
        private int start;
        private int end;
        private String target;
        private String label;

        public LinkType getType() {
            return type;
        }

        public void setType(LinkType type) {
            this.type = type;
        }

        private LinkType type;

        public int getEnd() {
            return end;
        }

        public String getTarget() {
            return target;
        }

        public String getLabel() {
            return label;
        }

        public int getStart() {
            return start;
        }


        public void setEnd(int end) {
            this.end = end;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStart(int start) {
            this.start = start;
        }

        /**
         * Fills target and label; content stays null.
         */
        public LinkSpan(int start, int end, String target, String label, LinkType type) {
            this.start = start;
            this.end = end;
            this.target = target;
            this.label = label;
            this.type = type;
        }

        /**
         * Fills content instead, and target and label stay null. A reader must use the getters
         * that match the constructor that built the span.
         */
        public LinkSpan(int start, int end, String content, LinkType type) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.type = type;
        }

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
