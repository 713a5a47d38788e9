/*
 * Models vouchers and their branches, with a container that sorts vouchers into new, modified and
 * deleted lists plus a separate list of lighter saved-voucher records. Every list starts as an
 * empty ArrayList; getters return the live list and setters store the given reference without
 * copying. Voucher and Branch implement Serializable, and a Voucher carries its branches in a
 * list, so serializing a voucher writes its branches with it. SavedVoucher does not implement
 * Serializable.
 */
package com.selraria.SelraRia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoucherDetailsBean {

    /**
     * The first three lists use the full Voucher type, while voucherListSaved uses SavedVoucher,
     * which holds only a campaign id, a voucher id and a saved date. All four are package-private,
     * so code in this package can also replace them directly.
     */
    List<Voucher> voucherListNew = new ArrayList<>();
    List<Voucher> voucherListModified = new ArrayList<>();
    List<Voucher> voucherListDeleted = new ArrayList<>();
    List<VoucherDetailsBean.SavedVoucher> voucherListSaved = new ArrayList<>();

    /**
     * Hands back the stored list, so entries added through the result stay in this bean.
     */
    public List<Voucher> getVoucherListNew() {
        return voucherListNew;
    }

    /**
     * Stores the caller's list reference, so passing null here makes the getter return null rather
     * than an empty list.
     */
    public void setVoucherListNew(List<Voucher> voucherListNew) {
        this.voucherListNew = voucherListNew;
    }

    public List<Voucher> getVoucherListModified() {
        return voucherListModified;
    }

    public void setVoucherListModified(List<Voucher> voucherListModified) {
        this.voucherListModified = voucherListModified;
    }

    public List<Voucher> getVoucherListDeleted() {
        return voucherListDeleted;
    }

    public void setVoucherListDeleted(List<Voucher> voucherListDeleted) {
        this.voucherListDeleted = voucherListDeleted;
    }

    public List<VoucherDetailsBean.SavedVoucher> getVoucherListSaved() {
        return voucherListSaved;
    }

    public void setVoucherListSaved(List<VoucherDetailsBean.SavedVoucher> voucherListSaved) {
        this.voucherListSaved = voucherListSaved;
    }

    /**
     * Carries the full data for one voucher, and every field, including branchList, is written
     * when an instance is serialized. If branchList is set to a list type that is not
     * Serializable, serialization fails with NotSerializableException.
     */
    public static class Voucher implements Serializable {
        /**
         * Because the value is fixed explicitly, Java uses it instead of one computed from the
         * class shape. Serialized vouchers therefore still load after compatible field additions,
         * with the new fields left at their defaults.
         */
        private static final long serialVersionUID = 1L;
        private int campaignId;
        private String brandName;
        private String adTitle;
        /**
         * The other String fields start as null, but this one starts empty, so reading the
         * description of a voucher that was never given one yields an empty string. The setter can
         * still store null.
         */
        private String adDescription = "";
        private String thumbnail;
        private String thumbnailDetails;
        private String color;
        private String website;
        private String facebookURL;
        private String twitterURL;
        /**
         * Expiry and redeem dates, prices, distances, coordinates and ids are all kept as raw
         * Strings with no parsing or format check here, so any conversion to dates or numbers
         * happens in the code that reads them.
         */
        private String voucherExpiry;
        private String dealExpiry;
        /**
         * The int counters and flags below default to 0 and accept any int value; nothing here
         * checks ranges or relates the bought count to the redeemed count.
         */
        private int vouchersBought;
        private int vouchersRedeemed;
        private String voucherId;
        private String cityId;
        private String dataConnection;
        private String latitude;
        private String longitude;
        private String price;
        private String distance;
        private String dealType;
        private int visualRedemption;
        private String redemptionByWebsite;
        /**
         * isPurchased, isNew and isSavedOffline are ints rather than booleans, so callers compare
         * numeric values, and the setters do not restrict those values to any fixed set.
         */
        private int isPurchased;
        private String purchaseId;
        private String redeemDate;
        private int isNew;
        private int userFrequency;
        private int isSavedOffline;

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

        public String getAdTitle() {
            return adTitle;
        }

        public void setAdTitle(String adTitle) {
            this.adTitle = adTitle;
        }

        public String getAdDescription() {
            return adDescription;
        }

        public void setAdDescription(String adDescription) {
            this.adDescription = adDescription;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getThumbnailDetails() {
            return thumbnailDetails;
        }

        public void setThumbnailDetails(String thumbnailDetails) {
            this.thumbnailDetails = thumbnailDetails;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getFacebookURL() {
            return facebookURL;
        }

        public void setFacebookURL(String facebookURL) {
            this.facebookURL = facebookURL;
        }

        public String getTwitterURL() {
            return twitterURL;
        }

        public void setTwitterURL(String twitterURL) {
            this.twitterURL = twitterURL;
        }

        public String getVoucherExpiry() {
            return voucherExpiry;
        }

        public void setVoucherExpiry(String voucherExpiry) {
            this.voucherExpiry = voucherExpiry;
        }

        public String getDealExpiry() {
            return dealExpiry;
        }

        public void setDealExpiry(String dealExpiry) {
            this.dealExpiry = dealExpiry;
        }

        public int getVouchersBought() {
            return vouchersBought;
        }

        public void setVouchersBought(int vouchersBought) {
            this.vouchersBought = vouchersBought;
        }

        public int getVouchersRedeemed() {
            return vouchersRedeemed;
        }

        public void setVouchersRedeemed(int vouchersRedeemed) {
            this.vouchersRedeemed = vouchersRedeemed;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getDataConnection() {
            return dataConnection;
        }

        public void setDataConnection(String dataConnection) {
            this.dataConnection = dataConnection;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDealType() {
            return dealType;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }

        public int getVisualRedemption() {
            return visualRedemption;
        }

        public void setVisualRedemption(int visualRedemption) {
            this.visualRedemption = visualRedemption;
        }

        public String getRedemptionByWebsite() {
            return redemptionByWebsite;
        }

        public void setRedemptionByWebsite(String redemptionByWebsite) {
            this.redemptionByWebsite = redemptionByWebsite;
        }

        public int getIsPurchased() {
            return isPurchased;
        }

        public void setIsPurchased(int isPurchased) {
            this.isPurchased = isPurchased;
        }

        public String getPurchaseId() {
            return purchaseId;
        }

        public void setPurchaseId(String purchaseId) {
            this.purchaseId = purchaseId;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getUserFrequency() {
            return userFrequency;
        }

        public void setUserFrequency(int userFrequency) {
            this.userFrequency = userFrequency;
        }

        public int getIsSavedOffline() {
            return isSavedOffline;
        }

        public void setIsSavedOffline(int isSavedOffline) {
            this.isSavedOffline = isSavedOffline;
        }


        /**
         * Declared after the accessors but initialized along with the other fields whenever a
         * Voucher is constructed, so a new voucher starts with an empty, non-null branch list.
         */
        private List<VoucherDetailsBean.Branch> branchList = new ArrayList<>();

        /**
         * Returns the live list, so branches added through it belong to this voucher and are
         * serialized along with it.
         */
        public List<VoucherDetailsBean.Branch> getBranchList() {
            return branchList;
        }

        public void setBranchList(List<VoucherDetailsBean.Branch> branchList) {
            this.branchList = branchList;
        }

        public String getRedeemDate() {
            return redeemDate;
        }

        public void setRedeemDate(String redeemDate) {
            this.redeemDate = redeemDate;
        }


    }

    /**
     * One record in a Voucher's branch list; it implements Serializable so it can be written as
     * part of that list.
     */
    public static class Branch implements Serializable {
        private static final long serialVersionUID = 1L;
        private int branchId;
        private String branchName;
        private String branchAddress;
        private String branchPhone;
        private String branchEmail;
        private String branchLatitude;
        private String branchLongitude;
        /**
         * A plain mutable flag that defaults to false. Nothing in this class clears the other
         * branches when one is marked, so more than one branch in a list can be selected at once.
         */
        private boolean selected;
        /**
         * Phone and email redemption are ints with no enforced range, while the staff-code option
         * is held as a String.
         */
        private int redemptionByPhone;
        private int redemptionByEmail;
        private String redemptionByStaffCode;

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBranchAddress() {
            return branchAddress;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }

        public String getBranchPhone() {
            return branchPhone;
        }

        public void setBranchPhone(String branchPhone) {
            this.branchPhone = branchPhone;
        }

        public String getBranchEmail() {
            return branchEmail;
        }

        public void setBranchEmail(String branchEmail) {
            this.branchEmail = branchEmail;
        }

        public String getBranchLatitude() {
            return branchLatitude;
        }

        public void setBranchLatitude(String branchLatitude) {
            this.branchLatitude = branchLatitude;
        }

        public String getBranchLongitude() {
            return branchLongitude;
        }

        public void setBranchLongitude(String branchLongitude) {
            this.branchLongitude = branchLongitude;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getRedemptionByPhone() {
            return redemptionByPhone;
        }

        public void setRedemptionByPhone(int redemptionByPhone) {
            this.redemptionByPhone = redemptionByPhone;
        }

        public int getRedemptionByEmail() {
            return redemptionByEmail;
        }

        public void setRedemptionByEmail(int redemptionByEmail) {
            this.redemptionByEmail = redemptionByEmail;
        }

        public String getRedemptionByStaffCode() {
            return redemptionByStaffCode;
        }

        public void setRedemptionByStaffCode(String redemptionByStaffCode) {
            this.redemptionByStaffCode = redemptionByStaffCode;
        }
    }

    /**
     * A lightweight record that pairs a campaign id and a voucher id with a saved date kept as an
     * unparsed String. Unlike Voucher and Branch, it does not implement Serializable.
     */
    public static class SavedVoucher {
        private int campaignId;
        private String voucherId;
        private String savedDate;

        public int getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(int campaignId) {
            this.campaignId = campaignId;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public String getSavedDate() {
            return savedDate;
        }

        public void setSavedDate(String savedDate) {
            this.savedDate = savedDate;
        }
    }
}
