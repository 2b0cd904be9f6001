/*
 * Holds the payment settings in a process-wide singleton and turns them into the page URL. Callers
 * set game, user, developer and secret IDs plus an optional extra map. initPramater, which the
 * payment activity calls, then appends uid, an MD5 hex hash of devID followed by secretID, game
 * and devid, then any extra pairs, and finally empties the map.
 */
package com.evratro.cibpay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class EvraTroPayBulider {
	private static String CIB_CARD_RELOAD_URL = "http://global.evratro.com/cibcard/page/";

	private static EvraTroPayBulider bulider = null;

	private String gameID;
	private String uID;

	private String devID;
	private Map<String, String> parmater;

	private String secretID = "";

	public static int BILLING_STATUS_SUCCEED = 0;
	public static int BILLING_STATUS_FAILURE = 1;

	/**
	 * @return the devID
	 */
	public String getDevID() {
		return devID;
	}

	/**
	 * @param devID
	 *            the devID to set
	 */
	public void setDevID(String devID) {
		this.devID = devID;
	}

	private EvraTroPayBulider() {
	}

	/**
	 * Created on first call and shared afterwards, so values set by one caller remain for every
	 * later launch.
	 */
	public static EvraTroPayBulider getInstance() {
		if (bulider == null) {
			bulider = new EvraTroPayBulider();
		}
		return bulider;
	}

	/**
	 * @return the parmater
	 */
	public Map<String, String> getParmater() {
		return parmater;
	}

	/**
	 * @param parmater
	 *            the parmater to set
	 */
	public void setParmater(Map<String, String> parmater) {
		this.parmater = parmater;
	}

	/**
	 * @return the uID
	 */
	public String getuID() {
		return uID;
	}

	/**
	 * @param uID
	 *            the uID to set
	 */
	public void setuID(String uID) {
		this.uID = uID;
	}

	/**
	 * @return the gameID
	 */
	public String getGameID() {
		return gameID;
	}

	/**
	 * @param gameID
	 *            the gameID to set
	 */
	public void setGameID(String gameID) {
		this.gameID = gameID;
	}

	protected String initPramater() {
		String content = getDevID() + getSecretID();
		String hash = getMD5Str(content);
		// Example: uid "u1", game "g1", devid "d1" give "?uid=u1&hash=<32 hex
		// chars>&game=g1&devid=d1".
		String url = CIB_CARD_RELOAD_URL + "?uid=" + getuID() + "&hash=" + hash
				+ "&game=" + getGameID() + "&devid=" + getDevID();

		if (parmater != null) {
			// Pairs follow the map's own iteration order, so {a=1,b=2} appends "&a=1&b=2". An
			// empty map leaves pram empty and adds a lone "&".
			Object[] keys = parmater.keySet().toArray();
			String pram = "";
			for (int i = 0; i < keys.length; ++i) {
				String key = (String) keys[i];
				String value = parmater.get(key);
				pram += key + "=" + value + "&";
			}
			if (pram.length() > 0) {
				pram = pram.substring(0, pram.length() - 1);// drop the trailing "&"
			}
			url += "&" + pram;
			// This clears the same map object that was passed to setParmater, so the caller's map
			// is emptied too.
			parmater.clear();
		}
		return url;
	}

	/**
	 * @return the secretID
	 */
	public String getSecretID() {
		return secretID;
	}

	/**
	 * @param secretID
	 *            the secretID to set
	 */
	public void setSecretID(String secretID) {
		this.secretID = secretID;
	}

	private static String getMD5Str(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// toHexString drops leading zeros, so byte 0x0A would give "a". The padding turns it
			// into "0a", which keeps the result at 32 characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

}
