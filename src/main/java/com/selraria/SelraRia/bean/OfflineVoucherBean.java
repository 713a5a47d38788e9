/*
 * Holds one pending voucher action as plain values with a getter and setter for each, and checks
 * nothing that is set.
 */
package com.selraria.SelraRia.bean;

/**
 * One queued offline action: a RedeemOffline row (branch, redeem type, code and date) or a
 * SavedVouchers row saved offline (saved date). Fields the row does not have stay 0 or null.
 */
public class OfflineVoucherBean {
    private int campaignId;
    private int branchId;
    private int userId;
    /**
     * The voucher id is a String, while the campaign, branch and user ids are ints.
     */
    private String voucherId;
    /**
     * Set only for a redeem row; a saved-voucher row leaves it null.
     */
    private String redeemType;
    private String redeemCode;
    private String redeemDate;
    /**
     * Set only for a saved-voucher row; a redeem row leaves it null.
     */
    private String savedDate;

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(String redeemType) {
        this.redeemType = redeemType;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getRedeemDate() {
        return redeemDate;
    }

    public void setRedeemDate(String redeemDate) {
        this.redeemDate = redeemDate;
    }

    public String getSavedDate() {
        return savedDate;
    }

    public void setSavedDate(String savedDate) {
        this.savedDate = savedDate;
    }
}
