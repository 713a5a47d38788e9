/*
 * Describes one featured advertisement as plain values with a getter and setter for each. The
 * outer FeaturedListItems has no members of its own and only groups the nested bean. Nothing is
 * checked when a value is set.
 */
package com.selraria.SelraRia.bean;

/**
 * Featured advertisements of the bundled database (FEATURED_ADS), one FeaturedListItemDetailBean
 * per row.
 */
public class FeaturedListItems {

    /**
     * Static, so a bean can be built without an outer FeaturedListItems instance; each field stays
     * null or 0 until its setter runs.
     */
    public static class FeaturedListItemDetailBean {
        private int campaignId;
        private String brandName;
        private String advertisementTitle;
        private String color;
        /**
         * The expiry is kept as text, so any date comparison must parse it first.
         */
        private String expiryDate;
        private String thumbnailImage;
        /**
         * Price is a String, so this bean does no arithmetic on it and only returns the value it
         * was given.
         */
        private String price;
        private String dealType;

        public int getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(int campaignId) {
            this.campaignId = campaignId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getAdvertisementTitle() {
            return advertisementTitle;
        }

        public void setAdvertisementTitle(String advertisementTitle) {
            this.advertisementTitle = advertisementTitle;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getThumbnailImage() {
            return thumbnailImage;
        }

        public void setThumbnailImage(String thumbnailImage) {
            this.thumbnailImage = thumbnailImage;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDealType() {
            return dealType;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }
    }
}
