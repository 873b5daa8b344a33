package com.app.chemistry.models;

/**
 * One term of the dictionary: its name and its definition.
 */
public class CardItemModel {
    /**
     * Public and mutable; the constructor stores both values as given, with no null check.
     */
    public String title;
    public String content;

    public CardItemModel(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
