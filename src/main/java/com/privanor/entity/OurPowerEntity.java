/*
 * Holds a list of items plus a rows count; each ListBean carries an int id and strings for name,
 * image, content and url.
 */
package com.privanor.entity;

import java.util.List;

public class OurPowerEntity {

    /**
     * list is null until set, so callers iterating it need a null check.
     */
    private List<ListBean> list;
    /**
     * rows is stored apart from list, and nothing in this class keeps it equal to list.size().
     */
    private int rows;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a ListBean can be built without an OurPowerEntity instance.
     */
    public static class ListBean {

        private int id;
        private String name;
        private String image;
        private String content;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
