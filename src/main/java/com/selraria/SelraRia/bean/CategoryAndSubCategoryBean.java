package com.selraria.SelraRia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories and sub-categories with a parallel list of names for each, so the name lists can be
 * handed straight to spinner and list adapters. The lists start empty and are returned by
 * reference.
 */
public class CategoryAndSubCategoryBean {

    List<Category> categoryList = new ArrayList<>();
    List<String> categoryListNames = new ArrayList<>();
    List<SubCategory> subCategoryList = new ArrayList<>();
    List<String> subCategoryListNames = new ArrayList<>();

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<String> getCategoryListNames() {
        return categoryListNames;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public List<String> getSubCategoryListNames() {
        return subCategoryListNames;
    }

    public static class Category {
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    /**
     * categoryId is the parent category of this sub-category.
     */
    public static class SubCategory {
        private int categoryId;
        private int subCategoryId;
        private String subCategoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getSubCategoryId() {
            return subCategoryId;
        }

        public void setSubCategoryId(int subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }
    }
}
