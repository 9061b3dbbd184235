/*
 * Holds the set of asset type names, as string constants inside a nested annotation of a marker
 * interface.
 */
package com.qualadex.android.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface that indicates the object can be part of an asset association.
 */
public interface Associable {

    /**
     * With SOURCE retention the annotation is dropped from compiled classes, so nothing at runtime
     * checks that a string is one of these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AssetType {

        /**
         * Each value is its constant name in PascalCase, kept in alphabetical order.
         */
        String AI_EVENT = "AiEvent";
        String ANNOTATION = "Annotation";
        String ANSWER = "Answer";
        String ATTACHMENT = "Attachment";
        String CARD = "Card";
        String CATEGORY = "Category";
        String CATEGORY_TYPE = "CategoryType";
        String DECK = "Deck";
        String FLASHCARD = "Flashcard";
        String GROUPING = "Grouping";
        String LEARNING_MODULE = "LearningModule";
        String LIBRARY = "Library";
        String MODULE_SECTION = "ModuleSection";
        String MONOGRAPH = "Monograph";
        String PURCHASE_ORDER = "PurchaseOrder";
        String TOPIC = "Topic";
        String V3FLASHCARD = "V3Flashcard";
        String WIDGET = "Widget";
    }
}
