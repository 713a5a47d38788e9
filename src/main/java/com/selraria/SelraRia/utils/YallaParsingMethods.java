/*
 * Sends SOAP 1.1 calls built from a request string of the form MethodName?name=value&name=value
 * and turns the raw XML reply into beans, lists or single values. Every parser here gets its XML
 * from getXmlFromRequestNew and walks it with one XmlPullParser, event by event. A container start
 * tag creates a bean, each field tag copies the text that follows it into the current bean, and
 * the container's end tag adds the bean to a list. Mode variables (flag, list, reservationType,
 * listFlagName) record which section is being read, so a field only lands correctly if it comes
 * after the tag that opened its container. Exceptions are caught: some parsers return null, others
 * return what they had collected so far or a default.
 */
package com.selraria.SelraRia.utils;

import android.content.Context;
import android.util.Log;

import com.selraria.SelraRia.bean.CategoryAndSubCategoryBean;
import com.selraria.SelraRia.bean.CountryAndCityBean;
import com.selraria.SelraRia.bean.HomeDeliveryBean;
import com.selraria.SelraRia.bean.PlannerExpandListVoucherBean;
import com.selraria.SelraRia.bean.PlannerLocationDetailBean;
import com.selraria.SelraRia.bean.UserAccountDetailBean;
import com.selraria.SelraRia.bean.VoucherDetailsBean;
import com.selraria.SelraRia.bean.VoucherIdAndAllDealBean;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The class has only static methods and no fields, so calls share no state; each call makes its
 * own transport, envelope and parser.
 */
public class YallaParsingMethods {

	/**
	 * Returns the reply as one string, or null if building the call, the call itself or reading
	 * the dump throws. It follows the same steps as getXmlFromRequestNew but uses a different
	 * endpoint, adds a slash before the method name in the SOAP action, and keeps backslashes in
	 * the reply.
	 */
	public static String getXmlFromRequest(String request1) {
		String xml = null;
		try {

			final String NAMESPACE = "http://staging.example/Voucher_WebService/Voucher.asmx";
			final String URL = "http://staging.example/Voucher_WebService/Voucher.asmx";

			// The request has the form MethodName?name=value&name=value, a value that may hold
			// any character encoded with YallaUtilityMethods.encode
			int Q_index = request1.indexOf("?");

			// only the method name: the values may hold a password
			Log.i("request1********************", request1.substring(0, Q_index));

			// With no '?' in the request, indexOf gives -1, so substring(0, -1) in the log call
			// above already throws and the method returns null from the outer catch.
			String METHODNAME = request1.substring(0, Q_index);
			// The SOAP action is the endpoint, then "/", then the method name, so
			// "GetCountries?x=1" gives an action ending in "/GetCountries".
			String SOAPACTION = "http://staging.example/Voucher_WebService/Voucher.asmx" + "/" + METHODNAME;

			// Everything after the first '?' is the parameter list. A later '?' stays inside it
			// and so can appear in a value.
			String parameters = request1.substring(Q_index + 1, request1.length());
			SoapObject request = null;

			// An empty parameter part, as in "Method?", still splits into one empty pair. That
			// empty string is sent as a property with an empty name and an empty value.
			String[] pairs = parameters.split("&");
			PropertyInfo[] info = new PropertyInfo[pairs.length];
			for (int i = 0; i < pairs.length; i++) {
				info[i] = new PropertyInfo();
				// A fresh SoapObject replaces the previous one on each pass, so only the last one
				// is kept. Because properties are added after the loop, every parameter still goes
				// onto that single object.
				request = new SoapObject(NAMESPACE, METHODNAME);
				// The limit of 2 splits only at the first '='. For example "q=a=b" gives the name
				// "q" and the value "a=b".
				String[] pair = pairs[i].split("=", 2);

				try {
					info[i].setName(pair[0]);
					// Values are percent-decoded as UTF-8, so "a%2Bb" becomes "a+b" and a bare '+'
					// becomes a space.
					info[i].setValue(URLDecoder.decode(pair[1], "UTF-8"));

				} catch (Exception ex) {
					// This catch covers a pair with no '=' (pair[1] does not exist) and a
					// malformed percent escape. The name was already set, so the parameter is
					// still sent, with an empty value.
					info[i].setValue("");
				}

			}

			// Properties are added in the order the pairs appeared in the request string.
			for (int i = 0; i < info.length; i++) {
				request.addProperty(info[i]);
			}

			// ksoap2 settings: SOAP 1.1, no id/root adornments, no xsi:type attributes, and dotNet
			// mode, which writes the body the way .NET web services read it.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setAddAdornments(false);
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			// debug must be true, because ksoap2 only fills responseDump in debug mode. Without
			// it, responseDump stays null and the replace calls below throw, so the method returns
			// null.
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAPACTION, envelope);
			// Each apostrophe in the reply becomes a backslash plus apostrophe, and CR and LF are
			// removed, so the XML handed to the parsers is a single line. In this method the
			// backslash stays in any text value that held an apostrophe.
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replace("'", "\\'");
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replace("\r", "");
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replace("\n", "");
			xml = androidHttpTransport.responseDump;

			Log.i("xmlData+++++++++++++++++++++++++", "" + xml);

			return xml;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception, when xml is still null.
		return xml;
	}

	/**
	 * Same request building as getXmlFromRequest, sent to a second endpoint and namespace. Every
	 * parser in this class calls this method. It returns the cleaned reply, or null on any
	 * exception, and the callers then fail when they give that null to the StringReader.
	 */
	public static String getXmlFromRequestNew(String request1) {
		String xml = null;
		try {

			final String URL = "http://www.api.example/MobileService/voucher.asmx";

			final String NAMESPACE = "http://www.api.example/MobileService/";

			// The request has the form MethodName?name=value&name=value, a value that may hold
			// any character encoded with YallaUtilityMethods.encode
			int Q_index = request1.indexOf("?");

			// only the method name: the values may hold a password
			Log.i("request1********************", request1.substring(0, Q_index));

			String METHODNAME = request1.substring(0, Q_index);
			// The namespace already ends with '/', so the method name is appended directly to form
			// the SOAP action.
			String SOAPACTION = "http://www.api.example/MobileService/" + METHODNAME;

			String parameters = request1.substring(Q_index + 1, request1.length());
			SoapObject request = null;

			String[] pairs = parameters.split("&");
			PropertyInfo[] info = new PropertyInfo[pairs.length];
			for (int i = 0; i < pairs.length; i++) {
				info[i] = new PropertyInfo();
				request = new SoapObject(NAMESPACE, METHODNAME);
				String[] pair = pairs[i].split("=", 2);

				try {
					info[i].setName(pair[0]);
					info[i].setValue(URLDecoder.decode(pair[1], "UTF-8"));

				} catch (Exception ex) {
					info[i].setValue("");
				}

			}

			for (int i = 0; i < info.length; i++) {
				request.addProperty(info[i]);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setAddAdornments(false);
			envelope.implicitTypes = true;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(SOAPACTION, envelope);
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replace("'", "\\'");
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replace("\r", "");
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replace("\n", "");
			// The regex "\\\\" matches one backslash, and every backslash is removed. This also
			// undoes the apostrophe escaping three lines up: "it's" becomes "it\'s" and then
			// "it's" again. Any backslash the server itself sent is lost too.
			androidHttpTransport.responseDump = androidHttpTransport.responseDump.replaceAll("\\\\", "");

			xml = androidHttpTransport.responseDump;

			return xml;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return xml;
	}

	/**
	 * Collects the text of each CountryName element, in document order. Returns null if no Country
	 * tag was seen or if anything throws.
	 */
	public static ArrayList<String> getCountryList(String request) {

		ArrayList<String> countries = null;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();

					// The list is created at the first Country start tag. So a reply without
					// Country elements yields null rather than an empty list.
					if (temp.equals("Country")) {
						if (countries == null)
							countries = new ArrayList<String>();

					} else if (temp.equals("CountryId")) {
						// The CountryId text is read and then thrown away; only names are
						// collected.
						xpp.next();
						xpp.getText();

					} else if (temp.equals("CountryName")) {
						xpp.next();
						String value = xpp.getText();
						// A CountryName before any Country tag finds countries still null, and the
						// catch turns the whole result into null. An empty CountryName adds null,
						// because getText() is null when next() lands on the end tag.
						countries.add(value);
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			countries = null;
		}
		return countries;

	}

	/**
	 * Builds the user bean from the login reply and, on success, stores the numeric user id in
	 * shared preferences. An InvalidLogin or NotVerified tag ends parsing at once, sets that
	 * status and skips the preference write. Returns null on any failure.
	 */
	public static UserAccountDetailBean loginExistingUser(Context ctx, String request, String userEmail,
			String password) {

		UserAccountDetailBean userDetails = new UserAccountDetailBean();

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();

			// The email and password are preset from the arguments. An Email element in the reply
			// then overwrites the email, while the password always keeps the given value.
			userDetails.setUserEmail(userEmail);
			userDetails.setUserPassword(password);

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();
					// Tags are checked in document order, so a status tag that comes after Userid
					// still returns early. The fields read up to that point stay in the bean that
					// is returned.
					if (temp.equals("InvalidLogin")) {
						userDetails.setServerLoginStatus("InvalidLogin");

						return userDetails;
					} else if (temp.equals("NotVerified")) {
						userDetails.setServerLoginStatus("NotVerified");
						return userDetails;
					} else if (temp.equals("Userid")) {
						xpp.next();
						userDetails.setUserId(xpp.getText());
					} else if (temp.equals("Email")) {
						xpp.next();
						userDetails.setUserEmail(xpp.getText());
					} else if (temp.equals("FullName")) {
						xpp.next();
						userDetails.setUserName(xpp.getText());
					} else if (temp.equals("Gender")) {
						xpp.next();
						userDetails.setUserGender(xpp.getText());
					} else if (temp.equals("Mobile")) {
						xpp.next();
						userDetails.setUserMobileNumber(xpp.getText());
					} else if (temp.equals("CityId")) {
						xpp.next();
						userDetails.setUserProfileCityId(xpp.getText());
					}

				}
				eventType = xpp.next();
			}
			// Set registered user Id in Shared Preference
			YallaSharedPreferenceUtils.setRegisteredUserId(ctx, Integer.parseInt(userDetails.getUserId()));

		} catch (Exception e) {
			// Also reached when the Userid text does not parse as an int during the preference
			// write. The partly filled bean is then dropped and null is returned.
			e.printStackTrace();
			userDetails = null;
		}

		return userDetails;

	}

	// true when the server answered the update
	public static boolean updateExistingUser(String request) {

		// The reply content is not parsed: any non-null reply counts as success. Because
		// getXmlFromRequestNew catches its own errors, a failed call shows up here as false.
		try {
			return getXmlFromRequestNew(request) != null;

		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	/**
	 * Returns true only when an Exists element holds "yes" in any letter case. The scan continues
	 * past other Exists values, and a missing tag or any error gives false.
	 */
	public static boolean checkIfUserAlreadyRegistered(String request) {

		boolean isRegistered = false;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();

					if (temp.equals("Exists")) {
						xpp.next();
						// For an empty Exists element, getText() returns null and equalsIgnoreCase
						// throws, so the catch makes the result false.
						if (xpp.getText().equalsIgnoreCase("yes")) {
							isRegistered = true;
							break;
						}
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			isRegistered = false;
		}

		return isRegistered;
	}

	/**
	 * Reads two sections of MostPopular entries into the planner bean: attractions under
	 * GoingToVisit and locations under WillBeHere. Returns null on any error, and this catch
	 * prints nothing.
	 */
	public static PlannerLocationDetailBean getGoingVisitValuesList(String request) {
		PlannerLocationDetailBean plannerDetailBean = null;

		PlannerLocationDetailBean.GoingToVisit goingToVisit = null;
		PlannerLocationDetailBean.WillBeHere willBeHere = null;

		String xml;
		try {
			plannerDetailBean = new PlannerLocationDetailBean();
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			// list is 0 before either section, 1 inside GoingToVisit and 2 inside WillBeHere. It
			// only changes at a section start tag, so it keeps its value until the next section
			// begins.
			int list = 0;

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();
					if (temp.equals("GoingToVisit")) {
						list = 1;
					} else if (temp.equals("WillBeHere")) {
						list = 2;
					} else if (temp.equals("MostPopular") && list == 1) {
						// The section number decides which kind of object a MostPopular start tag
						// creates. With list still 0, none is created.
						goingToVisit = new PlannerLocationDetailBean.GoingToVisit();

					} else if (temp.equals("MostPopular") && list == 2) {
						willBeHere = new PlannerLocationDetailBean.WillBeHere();
					} else if (temp.equals("AttractionId")) {
						xpp.next();
						goingToVisit.setAttractionId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("Attraction")) {
						xpp.next();
						goingToVisit.setAttraction(xpp.getText());
					} else if (temp.equals("LocationId")) {
						xpp.next();
						willBeHere.setLocationId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("Location")) {
						xpp.next();
						willBeHere.setLocation(xpp.getText());
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					// At the end of a MostPopular, the entry is added to the list of the current
					// section. Example: GoingToVisit > MostPopular(AttractionId 5, Attraction "A")
					// adds one GoingToVisit with id 5 and name "A".
					if (xpp.getName().equals("MostPopular")) {

						if (list == 1) {

							plannerDetailBean.getGoingToVisitList().add(goingToVisit);
						} else if (list == 2) {
							plannerDetailBean.getWillBeHereList().add(willBeHere);
						}
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			plannerDetailBean = null;
		}

		return plannerDetailBean;
	}

	/**
	 * Fills parallel lists of countries, cities and their names. On an error it returns the bean
	 * with whatever was added before the failure, never null.
	 */
	public static CountryAndCityBean getCountriesNCitiesList(String request) {
		CountryAndCityBean countryNCityDataList = new CountryAndCityBean();

		CountryAndCityBean.Country objectCountry = null;
		CountryAndCityBean.City objectCity = null;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();
					// This is a separate if, not part of the chain below. For a Country tag the
					// chain is still checked, but none of its names match "Country".
					if (temp.equals("Country")) {
						objectCountry = new CountryAndCityBean.Country();
					}
					// Field tags write into the latest Country or City object. A CountryId or
					// CityId before its container has opened throws, leaving the lists as they
					// were at that point.
					if (temp.equals("City")) {
						objectCity = new CountryAndCityBean.City();
					} else if (temp.equals("CountryId")) {
						xpp.next();
						objectCountry.setCountryId(Integer.parseInt(xpp.getText()));

					} else if (temp.equals("CountryName")) {
						xpp.next();
						objectCountry.setCountryName(xpp.getText());

					} else if (temp.equals("CityId")) {
						xpp.next();
						objectCity.setCityId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("CityName")) {
						xpp.next();
						objectCity.setCityName(xpp.getText());
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					String temp = xpp.getName();
					// Each object and its name are added together, so index i of the name list
					// matches index i of the object list. Example: Country(CountryId 3,
					// CountryName "X") appends the object with id 3 and "X" at the same index.
					if (temp.equals("Country")) {
						countryNCityDataList.getCountryList().add(objectCountry);
						countryNCityDataList.getCountryNames().add(objectCountry.getCountryName());
					} else if (temp.equals("City")) {
						countryNCityDataList.getCityList().add(objectCity);
						countryNCityDataList.getCityNames().add(objectCity.getCityName());
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return countryNCityDataList;
	}

	/**
	 * Parses campaign vouchers grouped under New, Modified and Deleted, with their branches and
	 * redemption options. Each group start tag opens a Voucher and the matching end tag adds it to
	 * that group's list. Branch elements fill Branch objects that are added to the current
	 * voucher. Redemption tags then mark options on those branches. Returns null on any error.
	 */
	public static VoucherDetailsBean getAllCampaignDetails(String request) {
		VoucherDetailsBean voucherList = new VoucherDetailsBean();

		VoucherDetailsBean.Voucher voucher = null;
		VoucherDetailsBean.Branch branch = null;
		// The redemption mode that decides what a BranchId means. An empty string means a branch's
		// own id. ByPhone or ByEmail marks an existing branch, and BranchCodes stores the id for
		// the next RCode. The mode resets to empty at each Redeem end tag.
		String reservationType = "";
		// Holds the branch id for the next RCode. It is not reset between vouchers, and it starts
		// at 0, so an RCode with no earlier BranchCodes BranchId targets branch id 0.
		int currentRedeemBranchId = 0;
		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {
					String temp = xpp.getName();

					// All three group tags create a Voucher the same way; only the end tag decides
					// which list receives it.
					if (temp.equals("New")) {

						voucher = new VoucherDetailsBean.Voucher();

					} else if (temp.equals("Modified")) {
						voucher = new VoucherDetailsBean.Voucher();

					} else if (temp.equals("Deleted")) {
						voucher = new VoucherDetailsBean.Voucher();
					}

					else if (temp.equals("CampaignId")) {
						xpp.next();
						voucher.setCampaignId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("VouchersBought")) {
						xpp.next();
						// An empty or missing count gives 0 instead of a parse error. Example: an
						// empty VouchersBought element leaves getText() null, so 0 is stored.
						if (xpp.getText() != null && !xpp.getText().equals(""))
							voucher.setVouchersBought(Integer.parseInt(xpp.getText()));
						else
							voucher.setVouchersBought(0);
					} else if (temp.equals("VouchersRedeemed")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals(""))
							voucher.setVouchersRedeemed(Integer.parseInt(xpp.getText()));
						else
							voucher.setVouchersRedeemed(0);
					} else if (temp.equals("BrandName")) {
						xpp.next();
						voucher.setBrandName(xpp.getText());
					} else if (temp.equals("AdTitle")) {
						xpp.next();
						if (xpp.getText() != null)
							voucher.setAdTitle(xpp.getText());
					} else if (temp.equals("UserFrequency")) {
						xpp.next();
						voucher.setUserFrequency(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("AdDescription")) {
						xpp.next();

						if (xpp.getText() != null)
							voucher.setAdDescription(xpp.getText());
					} else if (temp.equals("Thumbnail")) {
						xpp.next();
						voucher.setThumbnail(xpp.getText());
					} else if (temp.equals("ThumbnailDetails")) {
						xpp.next();
						voucher.setThumbnailDetails(xpp.getText());
					} else if (temp.equals("Color")) {
						xpp.next();
						voucher.setColor(xpp.getText());
					} else if (temp.equals("Website")) {
						xpp.next();
						voucher.setWebsite(xpp.getText());
					} else if (temp.equals("FacebookUrl")) {
						xpp.next();
						voucher.setFacebookURL(xpp.getText());
					} else if (temp.equals("TwitterUrl")) {
						xpp.next();
						voucher.setTwitterURL(xpp.getText());
					} else if (temp.equals("VoucherId")) {
						xpp.next();
						voucher.setVoucherId(xpp.getText());
					} else if (temp.equals("DealExpiry")) {
						xpp.next();

						String date = YallaUtilityMethods.changeDateFormat(xpp.getText());

						voucher.setVoucherExpiry(date);
					} else if (temp.equals("VoucherExpiry")) {
						xpp.next();

						String date = YallaUtilityMethods.changeDateFormat(xpp.getText());

						voucher.setDealExpiry(date);
					} else if (temp.equals("DealType")) {
						xpp.next();
						voucher.setDealType(xpp.getText());
					} else if (temp.equals("Price")) {
						xpp.next();
						voucher.setPrice(xpp.getText());
					} else if (temp.equals("VisualRedemption")) {
						xpp.next();
						voucher.setVisualRedemption(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("StaffName")) {
						xpp.next();
						if (!xpp.getText().equals("")) {
							// A non-empty StaffName overrides the VisualRedemption value with 2,
							// and an RCode later sets 3. The last of these tags in the document
							// wins. Example: VisualRedemption 1, then StaffName "x", then an RCode
							// gives 3.
							voucher.setVisualRedemption(2);
						}
					} else if (temp.equals("Branch")) {
						// Each Branch element gets a new object. Its fields come from the Branch
						// tags below, and the object joins the voucher's branch list only at the
						// Branch end tag.
						branch = new VoucherDetailsBean.Branch();
					} else if (temp.equals("BranchId") && reservationType.equals("")) {
						xpp.next();
						branch.setBranchId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("BranchName")) {
						xpp.next();
						branch.setBranchName(xpp.getText());
					} else if (temp.equals("BranchAddress")) {
						xpp.next();
						branch.setBranchAddress(xpp.getText());
					} else if (temp.equals("BranchPhone")) {
						xpp.next();
						branch.setBranchPhone(xpp.getText());
					} else if (temp.equals("BranchEmail")) {
						xpp.next();
						branch.setBranchEmail(xpp.getText());
					} else if (temp.equals("Latitude")) {
						xpp.next();
						branch.setBranchLatitude(xpp.getText());
					} else if (temp.equals("Longitude")) {
						xpp.next();
						branch.setBranchLongitude(xpp.getText());
					}

					else if (temp.equals("CityId")) {
						xpp.next();

						// City ids build up as a comma-separated string, and a stored literal
						// "null" is treated as unset. Example: CityId 4 and then CityId 7 in one
						// voucher give "4,7".
						if (voucher.getCityId() != null && !voucher.getCityId().equals("null")) {
							voucher.setCityId(voucher.getCityId() + "," + xpp.getText());
						} else {
							voucher.setCityId(xpp.getText());
						}
					}

					else if (temp.equals("ByPhone")) {
						reservationType = "ByPhone";
					} else if (temp.equals("ByEmail")) {
						reservationType = "ByEmail";
					} else if (temp.equals("WebsiteUrl")) {
						xpp.next();
						voucher.setRedemptionByWebsite(xpp.getText());
					} else if (temp.equals("BranchId")
							&& (reservationType.equals("ByEmail") || reservationType.equals("ByPhone"))) {
						xpp.next();
						// Marks phone or email redemption on the branch in this voucher's list
						// that has the given id. Branches must already have been closed (added)
						// above, or nothing is marked.
						setReservationOptionToBranch(voucher.getBranchList(), Integer.parseInt(xpp.getText()),
								reservationType, "");

					} else if (temp.equals("BranchCodes")) {
						// Switches the mode so that the following BranchId only stores an id for
						// the next RCode, instead of marking phone or email.
						reservationType = "BranchCodes";
					} else if (temp.equals("BranchId") && reservationType.equals("BranchCodes")) {
						xpp.next();
						// An empty BranchId keeps the previous stored id instead of failing, but a
						// null text (empty element) throws on equals.
						if (!xpp.getText().equals(""))
							currentRedeemBranchId = Integer.parseInt(xpp.getText());
					} else if (temp.equals("RCode")) {
						xpp.next();
						// Sets VisualRedemption to 3 and stores the code text as the staff code on
						// the branch whose id matches currentRedeemBranchId. The code is stored
						// only while the mode is BranchCodes.
						voucher.setVisualRedemption(3);
						setReservationOptionToBranch(voucher.getBranchList(), currentRedeemBranchId, reservationType,
								xpp.getText());
					}
				}

				else if (eventType == XmlPullParser.END_TAG) {
					// End tags complete objects: group tags add the voucher to its list, and
					// Branch adds the branch to the current voucher.
					String temp = xpp.getName();
					if (temp.equals("New")) {
						voucherList.getVoucherListNew().add(voucher);
					} else if (temp.equals("Modified")) {
						voucherList.getVoucherListModified().add(voucher);
					} else if (temp.equals("Deleted")) {
						voucherList.getVoucherListDeleted().add(voucher);

					} else if (temp.equals("Branch")) {
						// Adds the same object that was filled since the last Branch start tag. A
						// Branch that closes before any voucher exists throws.
						voucher.getBranchList().add(branch);
					} else if (temp.equals("Redeem")) {
						// Ending the Redeem block returns BranchId to its normal meaning for the
						// next branch.
						reservationType = "";
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {

			e.printStackTrace();

			// Any parse or number error drops everything collected so far.
			voucherList = null;
		}
		return voucherList;
	}

	/**
	 * Returns a flat list of nearby vouchers, one per Voucher element, with location and distance
	 * fields. Returns null on any error.
	 */
	public static List<VoucherDetailsBean.Voucher> getNearMeVoucherDetailList(String request) {
		List<VoucherDetailsBean.Voucher> voucherList = new ArrayList<VoucherDetailsBean.Voucher>();
		VoucherDetailsBean.Voucher voucher = null;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();
					// A field tag outside any Voucher writes into the previous voucher, or throws
					// if none exists yet.
					if (temp.equals("Voucher")) {
						voucher = new VoucherDetailsBean.Voucher();
					} else if (temp.equals("CampaignId")) {
						xpp.next();
						voucher.setCampaignId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("BrandName")) {
						xpp.next();
						voucher.setBrandName(xpp.getText());
					} else if (temp.equals("AdTitle")) {
						xpp.next();
						voucher.setAdTitle(xpp.getText());
					} else if (temp.equals("Color")) {
						xpp.next();
						voucher.setColor(xpp.getText());
					} else if (temp.equals("Expiry")) {
						// The Expiry text is stored as received, without the date reformatting the
						// other parsers apply.
						xpp.next();
						voucher.setVoucherExpiry(xpp.getText());
					} else if (temp.equals("Thumbnail")) {
						xpp.next();
						voucher.setThumbnail(xpp.getText());
					} else if (temp.equals("ThumbnailDetails")) {
						xpp.next();
						voucher.setThumbnailDetails(xpp.getText());
					} else if (temp.equals("DataConnection")) {
						xpp.next();
						voucher.setDataConnection(xpp.getText());
					} else if (temp.equals("Price")) {
						xpp.next();
						voucher.setPrice(xpp.getText());
					}

					else if (temp.equals("Latitude")) {
						xpp.next();
						voucher.setLatitude(xpp.getText());
					} else if (temp.equals("Longitude")) {
						xpp.next();
						voucher.setLongitude(xpp.getText());
					} else if (temp.equals("Distance")) {
						xpp.next();
						// A missing or empty distance is stored as "0", so later code always gets
						// a numeric string here.
						if (xpp.getText() != null && !xpp.getText().equals("")) {
							voucher.setDistance(xpp.getText());
						} else
							voucher.setDistance("0");
					}
				}

				else if (eventType == XmlPullParser.END_TAG) {
					String temp = xpp.getName();
					if (temp.equals("Voucher")) {
						voucherList.add(voucher);
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {

			e.printStackTrace();

			voucherList = null;
		}
		return voucherList;
	}

	/**
	 * Reads one reply with up to three sections into a single bean: featured campaign ids with
	 * categories, full vouchers, and home-delivery menus. flag starts as "Featured" and changes at
	 * the Voucher and HomeDelivery start tags. It never returns to "Featured", so featured entries
	 * are only read before the first of those tags. Returns null on any error.
	 */
	public static VoucherIdAndAllDealBean getFeaturedFreeAndPremiumCampaignIdsList(String request) {

		VoucherIdAndAllDealBean voucherIdAndAllDealBean = new VoucherIdAndAllDealBean();
		VoucherDetailsBean.Voucher voucher = null;
		VoucherIdAndAllDealBean.VoucherIdDetail voucherIdDetails = null;
		VoucherDetailsBean.Branch branch = null;
		HomeDeliveryBean homeDeliveryBean = new HomeDeliveryBean();
		HomeDeliveryBean.ItemMenu itemMenu = null;
		HomeDeliveryBean.ItemGroup itemGroup = null;
		HomeDeliveryBean.Item item = null;
		VoucherIdAndAllDealBean.CatAndSubCat catNSubCat = null;
		// The section mode: "Featured", "Voucher" or "HomeDelivery". Tag names shared by several
		// sections (New, Modified, Deleted, CampaignId, Price) are routed by this value.
		String flag = "Featured";
		String reservationType = "";
		int currentRedeemBranchId = 0;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);
			Log.e("Fatured/Free/Premium", xml);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();
					// Opening a Voucher or HomeDelivery element switches the mode for the rest of
					// the document, not only until that element closes.
					if (temp.equals("Voucher")) {
						flag = "Voucher";

					} else if (temp.equals("HomeDelivery")) {
						flag = "HomeDelivery";

					} else if ((temp.equals("New") || temp.equals("Modified") || temp.equals("Deleted"))
							&& flag.equals("Featured")) {

						voucherIdDetails = new VoucherIdAndAllDealBean.VoucherIdDetail();

					} else if ((temp.equals("New") || temp.equals("Modified") || temp.equals("Deleted"))
							&& flag.equals("Voucher")) {

						// In the voucher section, group tags create a full Voucher. The voucher
						// fields below are filled the same way as in getAllCampaignDetails.
						voucher = new VoucherDetailsBean.Voucher();

					}

					else if (temp.equals("Menu") && flag.equals("HomeDelivery")) {

						// A Menu holds a campaign id and its item groups. It is only recognised in
						// HomeDelivery mode, and it is added to the home-delivery bean at its end
						// tag.
						itemMenu = new HomeDeliveryBean.ItemMenu();

					} else if (temp.equals("CampaignId") && flag.equals("Featured")) {
						xpp.next();
						voucherIdDetails.setCampaignId(Integer.parseInt(xpp.getText()));

					} else if (temp.equals("CampaignId") && flag.equals("Voucher")) {
						xpp.next();
						voucher.setCampaignId(Integer.parseInt(xpp.getText()));

					} else if (temp.equals("CampaignId") && flag.equals("HomeDelivery")) {
						xpp.next();
						itemMenu.setCampaignId(Integer.parseInt(xpp.getText()));
					}

					else if (temp.equals("NewItem") && flag.equals("HomeDelivery")) {
						itemGroup = new HomeDeliveryBean.ItemGroup();
					}

					else if (temp.equals("Item")) {
						// Item, ItemId, Product and ItemName are not checked against the mode.
						// They always write into the latest Item or ItemGroup.
						item = new HomeDeliveryBean.Item();
					} else if (temp.equals("ItemName")) {
						xpp.next();
						itemGroup.setItemGroupName(xpp.getText());
					}

					else if (temp.equals("ItemId")) {
						xpp.next();
						item.setItemId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("Product")) {
						xpp.next();
						item.setProductName(xpp.getText());
					} else if (temp.equals("Price") && !flag.equals("Voucher")) {
						xpp.next();
						item.setProductPrice(xpp.getText());
					}

					else if (temp.equals("CatId")) {
						xpp.next();
						// Each CatId starts a new category pair, and the following SubCatId
						// completes it and adds it to the current featured entry. So the two must
						// come in that order. Example: CatId 2, SubCatId 9 adds (2, 9).
						catNSubCat = new VoucherIdAndAllDealBean.CatAndSubCat();
						catNSubCat.setCatId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("SubCatId")) {
						xpp.next();
						catNSubCat.setSubCatId(Integer.parseInt(xpp.getText()));
						// The pair is added only when SubCatId is read. A CatId with no SubCatId
						// after it is therefore dropped.
						voucherIdDetails.getCatNSubCatList().add(catNSubCat);
					} else if (temp.equals("Distance")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals("")) {
							voucherIdDetails.setDistance(xpp.getText());
						} else
							voucherIdDetails.setDistance("0");
					} else if (temp.equals("Priority")) {
						xpp.next();

						voucherIdDetails.setPriority(Integer.parseInt(xpp.getText()));
					}

					else if (temp.equals("VouchersBought")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals(""))
							voucher.setVouchersBought(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("VouchersRedeemed")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals(""))
							voucher.setVouchersRedeemed(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("BrandName")) {
						xpp.next();
						voucher.setBrandName(xpp.getText());
					} else if (temp.equals("AdTitle")) {
						xpp.next();
						voucher.setAdTitle(xpp.getText());
					} else if (temp.equals("UserFrequency")) {
						xpp.next();
						voucher.setUserFrequency(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("AdDescription")) {
						xpp.next();
						if (xpp.getText() != null)
							voucher.setAdDescription(xpp.getText());
					} else if (temp.equals("Thumbnail")) {
						xpp.next();
						voucher.setThumbnail(xpp.getText());
					} else if (temp.equals("ThumbnailDetails")) {
						xpp.next();
						voucher.setThumbnailDetails(xpp.getText());
					} else if (temp.equals("Color")) {
						xpp.next();
						voucher.setColor(xpp.getText());
					} else if (temp.equals("Website")) {
						xpp.next();
						voucher.setWebsite(xpp.getText());
					} else if (temp.equals("FacebookUrl")) {
						xpp.next();
						voucher.setFacebookURL(xpp.getText());
					} else if (temp.equals("TwitterUrl")) {
						xpp.next();
						voucher.setTwitterURL(xpp.getText());
					} else if (temp.equals("VoucherId")) {
						xpp.next();
						voucher.setVoucherId(xpp.getText());
					} else if (temp.equals("DealExpiry")) {
						xpp.next();

						String date = YallaUtilityMethods.changeDateFormat(xpp.getText());

						voucher.setVoucherExpiry(date);
					} else if (temp.equals("VoucherExpiry")) {
						xpp.next();
						String date = YallaUtilityMethods.changeDateFormat(xpp.getText());

						voucher.setDealExpiry(date);
					} else if (temp.equals("DealType")) {
						xpp.next();
						voucher.setDealType(xpp.getText());
					} else if (temp.equals("Price") && flag.equals("Voucher")) {
						xpp.next();
						voucher.setPrice(xpp.getText());
					} else if (temp.equals("VisualRedemption")) {
						xpp.next();
						if (!xpp.getText().equals(""))
							voucher.setVisualRedemption(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("StaffName")) {
						xpp.next();
						if (!xpp.getText().equals("")) {
							voucher.setVisualRedemption(2);
						}
					} else if (temp.equals("Branch")) {
						branch = new VoucherDetailsBean.Branch();
					} else if (temp.equals("BranchId") && reservationType.equals("")) {
						xpp.next();
						branch.setBranchId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("BranchName")) {
						xpp.next();
						branch.setBranchName(xpp.getText());
					} else if (temp.equals("BranchAddress")) {
						xpp.next();
						branch.setBranchAddress(xpp.getText());
					} else if (temp.equals("BranchPhone")) {
						xpp.next();
						branch.setBranchPhone(xpp.getText());
					} else if (temp.equals("BranchEmail")) {
						xpp.next();
						branch.setBranchEmail(xpp.getText());
					} else if (temp.equals("Latitude")) {
						xpp.next();
						branch.setBranchLatitude(xpp.getText());
					} else if (temp.equals("Longitude")) {
						xpp.next();
						branch.setBranchLongitude(xpp.getText());
					}

					else if (temp.equals("CityId")) {
						xpp.next();
						if (voucher.getCityId() != null && !voucher.getCityId().equals("null")) {
							voucher.setCityId(voucher.getCityId() + "," + xpp.getText());
						} else {
							voucher.setCityId(xpp.getText());
						}
					} else if (temp.equals("ByPhone")) {
						reservationType = "ByPhone";
					} else if (temp.equals("ByEmail")) {
						reservationType = "ByEmail";
					} else if (temp.equals("WebsiteUrl")) {
						xpp.next();
						voucher.setRedemptionByWebsite(xpp.getText());
					} else if (temp.equals("BranchId")
							&& (reservationType.equals("ByEmail") || reservationType.equals("ByPhone"))) {
						xpp.next();
						setReservationOptionToBranch(voucher.getBranchList(), Integer.parseInt(xpp.getText()),
								reservationType, "");
					}
					else if (temp.equals("BranchCodes")) {
						reservationType = "BranchCodes";
					} else if (temp.equals("BranchId") && reservationType.equals("BranchCodes")) {
						xpp.next();

						if (!xpp.getText().equals(""))

							currentRedeemBranchId = Integer.parseInt(xpp.getText());
					} else if (temp.equals("RCode")) {
						xpp.next();
						voucher.setVisualRedemption(3);
						setReservationOptionToBranch(voucher.getBranchList(), currentRedeemBranchId, reservationType,
								xpp.getText());

					}

				}

				else if (eventType == XmlPullParser.END_TAG) {
					String temp = xpp.getName();

					// Featured entries and vouchers are added only at their group end tags, sorted
					// by both the tag name and the mode.
					if (temp.equals("New") && flag.equals("Featured")) {

						voucherIdAndAllDealBean.getVoucherIdListNew().add(voucherIdDetails);
					} else if (temp.equals("Modified") && flag.equals("Featured")) {

						voucherIdAndAllDealBean.getVoucherIdListModified().add(voucherIdDetails);
					} else if (temp.equals("Deleted") && flag.equals("Featured")) {
						voucherIdAndAllDealBean.getVoucherIdListDeleted().add(voucherIdDetails);
					} else if (temp.equals("New") && flag.equals("Voucher")) {
						voucherIdAndAllDealBean.getVoucherListNew().add(voucher);
					} else if (temp.equals("Modified") && flag.equals("Voucher")) {
						voucherIdAndAllDealBean.getVoucherListModified().add(voucher);
					} else if (temp.equals("Deleted") && flag.equals("Voucher")) {
						voucherIdAndAllDealBean.getVoucherListDeleted().add(voucher);
					} else if (temp.equals("Item")) {
						// Items nest into groups and groups into menus, each added at its own end
						// tag: Item into the latest group, NewItem into the latest menu, Menu into
						// homeDeliveryBean.
						itemGroup.getItemList().add(item);
					} else if (temp.equals("NewItem")) {
						itemMenu.getItemGroupList().add(itemGroup);
					} else if (temp.equals("Menu")) {
						homeDeliveryBean.getListItemMenu().add(itemMenu);

					} else if (temp.equals("Branch")) {
						voucher.getBranchList().add(branch);

					} else if (temp.equals("Redeem")) {
						reservationType = "";
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			// Returning from the catch still runs the finally block, but the caller receives null
			// and never sees the home-delivery data.
			e.printStackTrace();
			return null;

		} finally {
			// Runs on both paths. On success it attaches the collected menus to the bean that is
			// returned.
			voucherIdAndAllDealBean.setHomeDeliveryBean(homeDeliveryBean);
		}

		return voucherIdAndAllDealBean;
	}

	/**
	 * Fills parallel lists of categories and sub-categories and their names. On an error it
	 * returns the bean with whatever was added before the failure, never null.
	 */
	public static CategoryAndSubCategoryBean getCategoriesAndSubCategoriesList(String request) {
		CategoryAndSubCategoryBean categoryAndSubCategoryObject = new CategoryAndSubCategoryBean();
		// flag is 0 before any section, 1 after a Categories tag and 2 after a SubCategories tag.
		// It decides where a CategoryId goes.
		int flag = 0;
		CategoryAndSubCategoryBean.Category objectCategory = null;
		CategoryAndSubCategoryBean.SubCategory objectSubCategory = null;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();
					if (temp.equals("Categories")) {
						flag = 1;
					}
					if (temp.equals("SubCategories")) {
						flag = 2;
					}
					if (temp.equals("Category")) {
						objectCategory = new CategoryAndSubCategoryBean.Category();
					}
					if (temp.equals("SubCategory")) {
						objectSubCategory = new CategoryAndSubCategoryBean.SubCategory();
					} else if (temp.equals("CategoryId")) {
						xpp.next();
						// In the sub-category section, CategoryId is the parent category of the
						// current sub-category. While flag is 0 it also goes to the sub-category
						// object, which may still be null.
						if (flag == 1)
							objectCategory.setCategoryId(Integer.parseInt(xpp.getText()));
						else
							objectSubCategory.setCategoryId(Integer.parseInt(xpp.getText()));

					} else if (temp.equals("CategoryName")) {
						xpp.next();
						objectCategory.setCategoryName(xpp.getText());

					} else if (temp.equals("SubCategoryId")) {
						xpp.next();
						objectSubCategory.setSubCategoryId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("SubCategoryName")) {
						xpp.next();
						objectSubCategory.setSubCategoryName(xpp.getText());
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					String temp = xpp.getName();

					if (temp.equals("Category")) {
						// Objects and names are appended together, so index i of each name list
						// matches the object list. Example: Category(CategoryId 1, CategoryName
						// "Food") adds both at the same index.
						categoryAndSubCategoryObject.getCategoryList().add(objectCategory);
						categoryAndSubCategoryObject.getCategoryListNames().add(objectCategory.getCategoryName());
					} else if (temp.equals("SubCategory")) {
						categoryAndSubCategoryObject.getSubCategoryList().add(objectSubCategory);
						categoryAndSubCategoryObject.getSubCategoryListNames()
								.add(objectSubCategory.getSubCategoryName());
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			// Whatever was appended before the failure stays in the bean that is returned.
			e.printStackTrace();
		}

		return categoryAndSubCategoryObject;
	}

	/**
	 * This method is used to parse the Planner Expandable Campaign Id List
	 */
	public static PlannerExpandListVoucherBean getPlannerExpandableCampaignDetails(String request) {

		// Each CampaignId creates a Voucher holding only that id. The CampaignId end tag then
		// files it under the meal or activity section opened most recently. Example: lunch >
		// CampaignId 12 adds a voucher with id 12 to the lunch list. Returns null on any error.
		PlannerExpandListVoucherBean plannerObject = new PlannerExpandListVoucherBean();

		VoucherDetailsBean.Voucher voucher = null;
		String listFlagName = "";

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();

					// The section name is kept until another known section tag appears. Tags with
					// other names do not change it.
					if (temp.equals("breakfast")) {
						listFlagName = temp;
					} else if (temp.equals("coffee")) {
						listFlagName = temp;
					} else if (temp.equals("breakfast")) {
						listFlagName = temp;
					} else if (temp.equals("lunch")) {
						listFlagName = temp;
					} else if (temp.equals("shopping")) {
						listFlagName = temp;
					} else if (temp.equals("dinner")) {
						listFlagName = temp;
					} else if (temp.equals("drinks")) {
						listFlagName = temp;
					} else if (temp.equals("dancing")) {
						listFlagName = temp;
					} else if (temp.equals("others")) {
						listFlagName = temp;
					} else if (temp.equals("CampaignId")) {
						// The field handler reads only the text, so the loop's next() still
						// reaches this element's end tag and the voucher gets filed. An empty
						// CampaignId gives null text, and the parse throws before that.
						voucher = new VoucherDetailsBean.Voucher();
						xpp.next();
						voucher.setCampaignId(Integer.parseInt(xpp.getText()));
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					String temp = xpp.getName();

					// If no known section has started yet, listFlagName is empty and the voucher
					// is not added to any list.
					if (temp.equals("CampaignId") && listFlagName.equals("breakfast")) {
						plannerObject.getBreakfastVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("coffee")) {
						plannerObject.getCoffeeVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("lunch")) {
						plannerObject.getLunchVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("shopping")) {
						plannerObject.getShoppingVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("dinner")) {
						plannerObject.getDinnerVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("drinks")) {
						plannerObject.getDrinksVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("dancing")) {
						plannerObject.getDancingVouchersList().add(voucher);
					} else if (temp.equals("CampaignId") && listFlagName.equals("others")) {
						plannerObject.getOtherVouchersList().add(voucher);
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			// This catch prints nothing; the caller only sees null.
			plannerObject = null;
		}

		return plannerObject;
	}

	/**
	 * Returns the text of the first RedeemVoucherBrResult element. Returns null if the element is
	 * missing or anything fails; an empty element also gives null.
	 */
	public static String redeemVoucher(String request) {

		try {
			Log.e("Request For Redeem", request);
			String xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String temp = xpp.getName();
					if (temp.equals("RedeemVoucherBrResult")) {
						xpp.next();
						// Returning here stops parsing at the first match, so any later result
						// elements are ignored.
						return xpp.getText();
					}
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Collects the text of every VoucherId element in document order. An empty element adds null,
	 * and on an error it returns the ids gathered up to that point.
	 */
	public static List<String> generateVoucherId(String request) {

		List<String> purchaseVoucherIdList = new ArrayList<String>();

		try {
			String xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String temp = xpp.getName();
					if (temp.equals("VoucherId")) {
						xpp.next();
						purchaseVoucherIdList.add(xpp.getText());
					}
				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return purchaseVoucherIdList;
	}

	/**
	 * Applies one redemption option to every branch in the list with the given id. ByPhone and
	 * ByEmail set a flag of 1, and BranchCodes stores the code string. With no matching id or any
	 * other mode, nothing changes.
	 */
	private static void setReservationOptionToBranch(List<VoucherDetailsBean.Branch> branchList, int branchId,
			String reservationType, String redeemCode) {
		for (int i = 0; i < branchList.size(); i++) {
			// The loop does not stop at the first match, so duplicate branch ids are all marked.
			if (branchList.get(i).getBranchId() == branchId && reservationType.equals("ByPhone")) {
				branchList.get(i).setRedemptionByPhone(1);
			} else if (branchList.get(i).getBranchId() == branchId && reservationType.equals("ByEmail")) {
				branchList.get(i).setRedemptionByEmail(1);
			} else if (branchList.get(i).getBranchId() == branchId && reservationType.equals("BranchCodes")) {
				branchList.get(i).setRedemptionByStaffCode(redeemCode);
			}
		}
	}

	/**
	 * Returns the int in the last SavedVouchersReportResult element, or 0 if none is found. If
	 * parsing fails after a value was read, that value is still returned.
	 */
	public static int savedVoucherReport(String request) {

		int value = 0;

		try {
			String xml = getXmlFromRequestNew(request);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					String temp = xpp.getName();

					if (temp.equals("SavedVouchersReportResult")) {
						xpp.next();
						// A non-numeric text throws. The catch keeps the last value read, so an
						// earlier result from the same reply survives.
						value = Integer.parseInt(xpp.getText());

					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Reads the integer in any element named "int", keeping the last one. Returns 0 when there is
	 * none or the first one fails to parse.
	 */
	public static int resetAll(String request) {

		int value = 0;

		try {
			String xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					String temp = xpp.getName();

					if (temp.equals("int")) {
						xpp.next();
						value = Integer.parseInt(xpp.getText());
					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Collects the text of every ImageUrl element in document order. On an error it returns the
	 * URLs gathered so far, and an empty element adds null.
	 */
	public static List<String> getImages(String request) {

		List<String> imagesList = new ArrayList<String>();

		try {

			String xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					String temp = xpp.getName();
					if (temp.equals("ImageUrl")) {
						xpp.next();
						imagesList.add(xpp.getText());

					}

				}

				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return imagesList;
	}

	/**
	 * Parses two kinds of entries from one reply. SVoucher elements give SavedVoucher records with
	 * a campaign id, voucher id and saved date, kept in the saved list. Voucher elements give full
	 * vouchers with branches and redemption options, kept in the New list. Returns null on any
	 * error.
	 */
	public static VoucherDetailsBean getSavedVouchersOfUser(String request) {

		VoucherDetailsBean voucherList = new VoucherDetailsBean();
		VoucherDetailsBean.Voucher voucher = null;
		VoucherDetailsBean.SavedVoucher sVoucher = null;
		VoucherDetailsBean.Branch branch = null;
		String reservationType = "";
		// flag is 1 after an SVoucher tag and 2 after a Voucher tag. Only CampaignId and VoucherId
		// are routed by it; every other field always goes to the latest full voucher.
		int flag = 0;
		int currentRedeemBranchId = 0;

		String xml;
		try {
			xml = getXmlFromRequestNew(request);

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {

					String temp = xpp.getName();

					// The full voucher follows the same field, branch and redemption rules as
					// getAllCampaignDetails, but has no Modified or Deleted groups.
					if (temp.equals("Voucher")) {

						voucher = new VoucherDetailsBean.Voucher();
						flag = 2;

					} else if (temp.equals("SVoucher")) {

						// A SavedVoucher only takes CampaignId, VoucherId and SavedDate; any other
						// field inside it writes into the latest full voucher.
						sVoucher = new VoucherDetailsBean.SavedVoucher();
						flag = 1;

					}

					else if (temp.equals("CampaignId") && flag == 1) {
						xpp.next();

						sVoucher.setCampaignId(Integer.parseInt(xpp.getText()));

					} else if (temp.equals("CampaignId") && flag == 2) {
						xpp.next();
						voucher.setCampaignId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("SavedDate")) {
						xpp.next();
						sVoucher.setSavedDate(xpp.getText());
					} else if (temp.equals("Distance")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals("")) {
							voucher.setDistance(xpp.getText());
						} else
							voucher.setDistance("0");
					} else if (temp.equals("VouchersBought")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals(""))
							voucher.setVouchersBought(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("VouchersRedeemed")) {
						xpp.next();
						if (xpp.getText() != null && !xpp.getText().equals(""))
							voucher.setVouchersRedeemed(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("BrandName")) {
						xpp.next();
						voucher.setBrandName(xpp.getText());
					} else if (temp.equals("AdTitle")) {
						xpp.next();
						if (xpp.getText() != null)
							voucher.setAdTitle(xpp.getText());
					} else if (temp.equals("UserFrequency")) {
						xpp.next();
						voucher.setUserFrequency(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("AdDescription")) {
						xpp.next();
						if (xpp.getText() != null)
							voucher.setAdDescription(xpp.getText());
					} else if (temp.equals("Thumbnail")) {
						xpp.next();
						voucher.setThumbnail(xpp.getText());
					} else if (temp.equals("ThumbnailDetails")) {
						xpp.next();
						voucher.setThumbnailDetails(xpp.getText());
					} else if (temp.equals("Color")) {
						xpp.next();
						voucher.setColor(xpp.getText());
					} else if (temp.equals("Website")) {
						xpp.next();
						voucher.setWebsite(xpp.getText());
					} else if (temp.equals("FacebookUrl")) {
						xpp.next();
						voucher.setFacebookURL(xpp.getText());
					} else if (temp.equals("TwitterUrl")) {
						xpp.next();
						voucher.setTwitterURL(xpp.getText());
					} else if (temp.equals("VoucherId") && flag == 1) {
						xpp.next();

						sVoucher.setVoucherId(xpp.getText());
					} else if (temp.equals("VoucherId") && flag == 2) {
						xpp.next();
						voucher.setVoucherId(xpp.getText());
					} else if (temp.equals("DealExpiry")) {
						xpp.next();

						String date = YallaUtilityMethods.changeDateFormat(xpp.getText());

						voucher.setVoucherExpiry(date);
					} else if (temp.equals("VoucherExpiry")) {
						xpp.next();

						String date = YallaUtilityMethods.changeDateFormat(xpp.getText());

						voucher.setDealExpiry(date);
					} else if (temp.equals("DealType")) {
						xpp.next();
						voucher.setDealType(xpp.getText());
					} else if (temp.equals("Price")) {
						xpp.next();
						voucher.setPrice(xpp.getText());
					} else if (temp.equals("VisualRedemption")) {
						xpp.next();
						voucher.setVisualRedemption(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("StaffName")) {
						xpp.next();
						if (!xpp.getText().equals("")) {
							voucher.setVisualRedemption(2);
						}
					} else if (temp.equals("Branch")) {
						branch = new VoucherDetailsBean.Branch();
					} else if (temp.equals("BranchId") && reservationType.equals("")) {
						xpp.next();
						branch.setBranchId(Integer.parseInt(xpp.getText()));
					} else if (temp.equals("BranchName")) {
						xpp.next();
						branch.setBranchName(xpp.getText());
					} else if (temp.equals("BranchAddress")) {
						xpp.next();
						branch.setBranchAddress(xpp.getText());
					} else if (temp.equals("BranchPhone")) {
						xpp.next();
						branch.setBranchPhone(xpp.getText());
					} else if (temp.equals("BranchEmail")) {
						xpp.next();
						branch.setBranchEmail(xpp.getText());
					} else if (temp.equals("Latitude")) {
						xpp.next();
						branch.setBranchLatitude(xpp.getText());
					} else if (temp.equals("Longitude")) {
						xpp.next();
						branch.setBranchLongitude(xpp.getText());
					}

					else if (temp.equals("CityId")) {
						xpp.next();
						if (voucher.getCityId() != null && !voucher.getCityId().equals("null")) {
							voucher.setCityId(voucher.getCityId() + "," + xpp.getText());
						} else {
							voucher.setCityId(xpp.getText());
						}
					} else if (temp.equals("ByPhone")) {
						reservationType = "ByPhone";
					} else if (temp.equals("ByEmail")) {
						reservationType = "ByEmail";
					} else if (temp.equals("WebsiteUrl")) {
						xpp.next();
						voucher.setRedemptionByWebsite(xpp.getText());
					} else if (temp.equals("BranchId")
							&& (reservationType.equals("ByEmail") || reservationType.equals("ByPhone"))) {
						xpp.next();
						setReservationOptionToBranch(voucher.getBranchList(), Integer.parseInt(xpp.getText()),
								reservationType, "");

					} else if (temp.equals("BranchCodes")) {
						reservationType = "BranchCodes";
					} else if (temp.equals("BranchId") && reservationType.equals("BranchCodes")) {
						xpp.next();
						if (!xpp.getText().equals(""))
							currentRedeemBranchId = Integer.parseInt(xpp.getText());
					} else if (temp.equals("RCode")) {
						xpp.next();
						voucher.setVisualRedemption(3);
						setReservationOptionToBranch(voucher.getBranchList(), currentRedeemBranchId, reservationType,
								xpp.getText());

					}

				}

				else if (eventType == XmlPullParser.END_TAG) {
					String temp = xpp.getName();

					// Full vouchers are stored in the New list of the bean, because this reply has
					// no other groups for them.
					if (temp.equals("Voucher")) {

						voucherList.getVoucherListNew().add(voucher);
					} else if (temp.equals("Branch")) {
						voucher.getBranchList().add(branch);

					} else if (temp.equals("Redeem")) {
						reservationType = "";
					} else if (temp.equals("SVoucher")) {

						// Saved records go to a separate list, so the two kinds keep their own
						// order and are not merged.
						voucherList.getVoucherListSaved().add(sVoucher);

					}

				}
				eventType = xpp.next();
			}

		} catch (Exception e) {
			e.printStackTrace();

			voucherList = null;
		}
		return voucherList;

	}

}
