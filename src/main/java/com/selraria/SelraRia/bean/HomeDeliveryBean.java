package com.selraria.SelraRia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home delivery menus: one ItemMenu per campaign, each holding named groups of items. Every list
 * starts empty, so parsers add to them without setting one first.
 */
public class HomeDeliveryBean {

    List<ItemMenu> listItemMenu = new ArrayList<>();

    public List<ItemMenu> getListItemMenu() {
        return listItemMenu;
    }

    public static class ItemMenu {
        private int campaignId;
        List<ItemGroup> itemGroupList = new ArrayList<>();

        public int getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(int campaignId) {
            this.campaignId = campaignId;
        }

        public List<ItemGroup> getItemGroupList() {
            return itemGroupList;
        }
    }

    public static class ItemGroup {
        private String itemGroupName;
        List<Item> itemList = new ArrayList<>();

        public String getItemGroupName() {
            return itemGroupName;
        }

        public void setItemGroupName(String itemGroupName) {
            this.itemGroupName = itemGroupName;
        }

        public List<Item> getItemList() {
            return itemList;
        }
    }

    /**
     * tick is whether the user has ticked the item on the menu screen; it starts false and is
     * never stored.
     */
    public static class Item {
        private int itemId;
        private String productName;
        private String productPrice;
        private boolean tick;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public boolean isTick() {
            return tick;
        }

        public void setTick(boolean tick) {
            this.tick = tick;
        }
    }
}
