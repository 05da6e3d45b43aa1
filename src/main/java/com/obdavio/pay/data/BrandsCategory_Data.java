/*
 * Read-only brand category entry with an id, a name and a class_img string, all null until filled.
 */
package com.obdavio.pay.data;

public class BrandsCategory_Data {
    private String id;
    private String name;
    private String class_img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClass_img() {
        return class_img;
    }
}
