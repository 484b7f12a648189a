/*
 * Serializable holder for an order's partner, product, amount and goods fields plus a signature,
 * filled through setters. verifySignature loads RsaUtil's plugins from the given context and joins
 * nine fields into one string. It then passes that string and the stored sig to
 * RsaUtil.verifySignature and returns the result. toString lists the fields one per line in a
 * NAME====value form.
 */
package com.evlevio.bestpayclientlite.order;

import android.content.Context;

import com.evlevio.bestpayclientlite.util.RsaUtil;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class OrderInfo implements Serializable {

	private String partnerId;
	private String partnerName;
	/**
	 * The four supply org codes are stored and printed by toString, but they are not part of the
	 * signed string.
	 */
	private String supplyOrgCode1;
	private String supplyOrgCode2;
	private String supplyOrgCode3;
	private String supplyOrgCode4;
	private String productNo;
	private String partnerOrderId;
	private String orderId;
	private String txnAmount;
	private String rating;
	private String goodsName;
	private String goodsCount;
	/**
	 * Checked against the joined field string in verifySignature; it is printed by toString but
	 * not itself part of the signed text.
	 */
	private String sig;
	/**
	 * Starts at 2 unless setVersion changes it. It is not included in the signed string.
	 */
	private int version = 2;
	private int credit;

	public  int getVersion() {
		return version;
	}

	public  Boolean verifySignature(Context context) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Runs on each verify call with the caller's context. Any of the declared checked
		// exceptions from either RsaUtil call passes straight to the caller.
		RsaUtil.loadPlugins(context);

		// The order must match the signer's: partnerId, partnerName, productNo, partnerOrderId,
		// orderId, txnAmount, rating, goodsName, goodsCount, with no separators. A null field is
		// written as the text null, so partnerId A with a null partnerName gives Anull.
		String sigStr =new StringBuilder(String.valueOf(partnerId)).append(partnerName).append(productNo).append(partnerOrderId).append(orderId).append(txnAmount).append(rating).append(goodsName).append(goodsCount).toString();

		System.out.println("3==================================");
		Boolean flag = RsaUtil.verifySignature(sigStr, sig);

		return flag;
	}

	public  void setVersion(int version) {
		this.version = version;
	}
	
	public  void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public  String getPartnerId() {
		return partnerId;
	}

	public  void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public  String getSupplyOrgCode1() {
		return supplyOrgCode1;
	}

	public  void setSupplyOrgCode1(String supplyOrgCode1) {
		this.supplyOrgCode1 = supplyOrgCode1;
	}

	public  String getSupplyOrgCode2() {
		return supplyOrgCode2;
	}

	public  void  setSupplyOrgCode2(String supplyOrgCode2) {
		this.supplyOrgCode2 = supplyOrgCode2;
	}

	public  String getSupplyOrgCode3() {
		return supplyOrgCode3;
	}

	public  void setSupplyOrgCode3(String supplyOrgCode3) {
		this.supplyOrgCode3 = supplyOrgCode3;
	}

	public  String getSupplyOrgCode4() {
		return supplyOrgCode4;
	}

	public  void setSupplyOrgCode4(String supplyOrgCode4) {
		this.supplyOrgCode4 = supplyOrgCode4;
	}

	public  String getProductNo() {
		return productNo;
	}

	public  void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public  String getPartnerOrderId() {
		return partnerOrderId;
	}

	public  void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}

	public  String getOrderId() {
		return orderId;
	}

	public  void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public  String getTxnAmount() {
		return txnAmount;
	}

	public  void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}

	public  String getGoodsName() {
		return goodsName;
	}

	public  void setRating(String rating) {
		this.rating = rating;
	}

	public  void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public  void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public  void setSig(String sig) {
		this.sig = sig;
	}

	public  void setCredit(int credit) {
		this.credit = credit;
	}

	@Override
	public  String toString() {
		// Each field starts on a new line as NAME====value. Version and credit are left out.
		return "\nPARTNERID====" + partnerId
				+ "\nPARTNERNAME====" + partnerName
				+ "\nSUPPLYORGCODE1====" + supplyOrgCode1
				+ "\nSUPPLYORGCODE2====" + supplyOrgCode2
				+ "\nSUPPLYORGCODE3====" + supplyOrgCode3
				+ "\nSUPPLYORGCODE4====" + supplyOrgCode4
				+ "\nPRODUCTNO====" + productNo
				+ "\nPARTNERORDERID====" + partnerOrderId
				+ "\nORDERID====" + orderId
				+ "\nTXNAMOUNT====" + txnAmount
				+ "\nRATING====" + rating
				+ "\nGOODSNAME====" + goodsName
				+ "\nGOODSCOUNT====" + goodsCount
				+ "\nSIG====" + sig;
	}

}
