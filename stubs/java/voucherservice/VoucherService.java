/*
 * Stand-in for the voucher web service the app calls (getXmlFromRequestNew at
 * http://www.api.example/MobileService/voucher.asmx and the staging getXmlFromRequest at
 * http://staging.example/Voucher_WebService/Voucher.asmx). A small SOAP 1.1 server on the JDK
 * HttpServer, seeded from stubs/voucher-seed.xml, that computes every answer from its data and the
 * request and serves stubs/voucher-image.png at every image URL it hands out. The app reaches it
 * through the JVM proxy setting (http.proxyHost/http.proxyPort = 127.0.0.1 and its port).
 */
package voucherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Serves SOAP calls from the seed document: each POST is parsed, the first element inside Body
 * names the method, and its child elements become the parameters. The answer is built under the
 * instance lock and wrapped in a method Response and Result pair; any exception becomes a
 * soap:Fault with status 500 instead. Saves, redemptions, registrations and the public modify and
 * remove methods change the loaded seed in place, and expiry dates are counted from today by each
 * campaign's days attribute. For each family, user and device, the sync calls remember the version
 * and distance of every campaign they sent, so a repeated call returns only the campaigns that are
 * New, Modified or Deleted since then.
 */
public class VoucherService {

	static final String IMAGES = "http://www.api.example/images/";
	static final String[] GROUPS = { "breakfast", "coffee", "lunch", "shopping", "dinner", "drinks", "dancing", "others" };
	static final DateTimeFormatter SERVICE_DATE = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);

	private final HttpServer server;
	private final Document data;
	private final byte[] image;
	/** What was last sent per "family|userId|deviceId": campaign id to "version|distance". */
	private final Map<String, Map<Integer, String>> sent = new HashMap<>();

	private VoucherService(int port) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		data = factory.newDocumentBuilder().parse(new File("stubs", "voucher-seed.xml"));
		image = Files.readAllBytes(new File("stubs", "voucher-image.png").toPath());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MobileService/voucher.asmx", ex -> soap(ex, "http://www.api.example/MobileService/"));
		server.createContext("/Voucher_WebService/Voucher.asmx", ex -> soap(ex, "http://staging.example/Voucher_WebService/Voucher.asmx"));
		server.createContext("/images/", ex -> reply(ex, 200, "image/png", image));
		server.start();
	}

	public static VoucherService start(int port) throws IOException {
		try {
			return new VoucherService(port);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Voucher service on port " + start(Integer.parseInt(args[0])).getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Changes one seed attribute of a campaign (e.g. "title", "priority", "cities", "days"); later syncs send it as Modified. */
	public synchronized void modifyCampaign(int id, String field, String value) {
		Element c = campaign(id);
		c.setAttribute(field, value);
		c.setAttribute("version", String.valueOf(num(c.getAttribute("version")) + 1));
	}

	/** Removes a campaign; later syncs send it as Deleted. */
	public synchronized void removeCampaign(int id) {
		Element c = campaign(id);
		c.getParentNode().removeChild(c);
	}

	/** One attribute of a user (e.g. "name", "city") found by e-mail, or null when no user has it. */
	public synchronized String userField(String email, String field) {
		Element u = user("email", email);
		return u == null ? null : u.getAttribute(field);
	}

	/** Whether any sync of the user is remembered (ResetAllMultiDevices forgets them). */
	public synchronized boolean hasSynced(String userId) {
		return sent.keySet().stream().anyMatch(k -> k.split("\\|", 3)[1].equals(userId));
	}

	/** What the app left on the service, e.g. "saved" or "redeemed": the attributes of each record, for tests to read back. */
	public synchronized List<Map<String, String>> records(String tag) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Element e : all(data.getDocumentElement(), tag)) {
			Map<String, String> r = new HashMap<>();
			for (int i = 0; i < e.getAttributes().getLength(); i++)
				r.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
			out.add(r);
		}
		return out;
	}

	private void soap(HttpExchange ex, String namespace) throws IOException {
		int code = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element call = firstElement(factory.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
					.getElementsByTagNameNS("*", "Body").item(0));
			Map<String, String> p = new HashMap<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					p.put(n.getLocalName(), n.getTextContent().trim());
			String m = call.getLocalName();
			String result;
			synchronized (this) {
				result = answer(m, p);
			}
			body = "<" + m + "Response xmlns=\"" + namespace + "\"><" + m + "Result>" + result + "</" + m + "Result></" + m + "Response>";
		} catch (Exception e) {
			code = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e)) + "</faultstring></soap:Fault>";
		}
		reply(ex, code, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String answer(String m, Map<String, String> p) {
		switch (m) {
		case "GetCountriesnCities":
			return countries();
		case "GetCategoriesnSub":
			return categories();
		case "GetAllCampaignDetailsMultiDevicesNew":
			return sync("All", p, false);
		case "GetFreeMultiDevices":
			return sync("Free", p, true);
		case "GetPremium":
			return sync("Premium", p, true);
		case "GetFeaturedMultiDevices":
			return sync("Featured", p, true);
		case "SearchNearMe":
		case "SearchonString":
			return search(p);
		case "PlannerDropDown":
			return plannerDropDown(arg(p, "CityId"));
		case "Planner":
			return planner(p);
		case "GetSavedVouchersofUser":
			return savedVouchers(p);
		case "SavedVouchersReport":
			return saveVoucher(p);
		case "RedeemVoucherBr":
			return redeem(p);
		case "ResetAllMultiDevices":
			sent.keySet().removeIf(k -> k.split("\\|", 3)[1].equals(arg(p, "UserId")));
			return "<int>1</int>";
		case "UpdateRegistrantDetails":
			return updateUser(user("id", arg(p, "UserId")), p) == null ? "0" : "1";
		case "GetImages":
			return images(campaign(num(arg(p, "CampaignId"))), arg(p, "TypeId"));
		case "LoginRegistrant":
			return login(p);
		case "AddRegistrant":
			return addUser(p);
		case "CheckRegistrantEmail":
			return "<Exists>" + (user("email", arg(p, "Email")) != null ? "yes" : "no") + "</Exists>";
		default:
			throw new IllegalArgumentException("Unknown method " + m);
		}
	}

	// ---------------------------------------------------------------- reference lists

	private String countries() {
		StringBuilder b = new StringBuilder();
		for (Element country : all(data.getDocumentElement(), "country")) {
			b.append("<Country>").append(el("CountryId", country.getAttribute("id"))).append(el("CountryName", country.getAttribute("name")));
			for (Element city : all(country, "city"))
				b.append("<City>").append(el("CityId", city.getAttribute("id"))).append(el("CityName", city.getAttribute("name"))).append("</City>");
			b.append("</Country>");
		}
		return b.toString();
	}

	private String categories() {
		StringBuilder cats = new StringBuilder("<Categories>"), subs = new StringBuilder("<SubCategories>");
		for (Element cat : all(data.getDocumentElement(), "category")) {
			cats.append("<Category>").append(el("CategoryId", cat.getAttribute("id"))).append(el("CategoryName", cat.getAttribute("name"))).append("</Category>");
			for (Element sub : all(cat, "sub"))
				subs.append("<SubCategory>").append(el("CategoryId", cat.getAttribute("id"))).append(el("SubCategoryId", sub.getAttribute("id")))
						.append(el("SubCategoryName", sub.getAttribute("name"))).append("</SubCategory>");
		}
		return cats + "</Categories>" + subs + "</SubCategories>";
	}

	private String plannerDropDown(String city) {
		StringBuilder b = new StringBuilder("<GoingToVisit>");
		for (Element a : all(data.getDocumentElement(), "attraction"))
			if (a.getAttribute("city").equals(city))
				b.append("<MostPopular>").append(el("AttractionId", a.getAttribute("id"))).append(el("Attraction", a.getAttribute("name"))).append("</MostPopular>");
		b.append("</GoingToVisit><WillBeHere>");
		for (Element l : all(data.getDocumentElement(), "location"))
			if (l.getAttribute("city").equals(city))
				b.append("<MostPopular>").append(el("LocationId", l.getAttribute("id"))).append(el("Location", l.getAttribute("name"))).append("</MostPopular>");
		return b + "</WillBeHere>";
	}

	// ---------------------------------------------------------------- campaigns

	/** A campaign belongs to a family when it runs in the city, has not expired and matches the family's rule. */
	private boolean member(Element c, String family, String city) {
		return list(c, "cities").contains(city) && !expiry(c).isBefore(LocalDate.now())
				&& (family.equals("All") || family.equals(c.getAttribute("type")) || family.equals("Featured") && num(c.getAttribute("priority")) > 0);
	}

	/**
	 * New, Modified and Deleted against what this family last sent to the user and device. With ids, the
	 * campaign-id section (categories, distance, priority) comes first, then the vouchers under
	 * Voucher and the home delivery menus of the vouchers sent.
	 */
	private String sync(String family, Map<String, String> p, boolean ids) {
		String user = arg(p, "UserId"), device = arg(p, "DeviceId");
		if (arg(p, "ResetFlag").equals("1"))
			sent.keySet().removeIf(k -> k.split("\\|", 3)[1].equals(user) && (k.split("\\|", 3)[2].equals(device) || k.endsWith("|")));
		Map<Integer, String> last = sent.computeIfAbsent(family + "|" + user + "|" + device, k -> new HashMap<>());
		Map<Integer, String> now = new LinkedHashMap<>();
		StringBuilder head = new StringBuilder("<Campaigns>"), vouchers = new StringBuilder(), menus = new StringBuilder("<HomeDelivery>");
		double[] at = point(p);
		for (Element c : campaigns()) {
			if (!member(c, family, arg(p, "CityId")))
				continue;
			int id = num(c.getAttribute("id"));
			String distance = km(c, at), version = c.getAttribute("version"), sig = version + "|" + (ids ? distance : "");
			String old = last.get(id), tag = old == null ? "New" : "Modified";
			now.put(id, sig);
			if (sig.equals(old))
				continue;
			head.append("<").append(tag).append(">").append(el("CampaignId", id));
			for (String pair : list(c, "cats"))
				head.append(el("CatId", pair.split(":")[0])).append(el("SubCatId", pair.split(":")[1]));
			head.append(el("Distance", distance)).append(family.equals("Featured") ? el("Priority", c.getAttribute("priority")) : "").append("</").append(tag).append(">");
			if (old == null || !old.startsWith(version + "|")) {
				vouchers.append("<").append(tag).append(">").append(voucher(c, null)).append("</").append(tag).append(">");
				menus.append(menu(c));
			}
		}
		for (Integer id : last.keySet())
			if (!now.containsKey(id)) {
				head.append("<Deleted>").append(el("CampaignId", id)).append("</Deleted>");
				if (!ids || campaign(id) == null)
					vouchers.append("<Deleted>").append(el("CampaignId", id)).append("</Deleted>");
			}
		last.clear();
		last.putAll(now);
		return ids ? head + "</Campaigns><Voucher>" + vouchers + "</Voucher>" + menus + "</HomeDelivery>" : vouchers.toString();
	}

	/** The complete voucher as the parsers read it; branches come before their redeem options. */
	private String voucher(Element c, String distance) {
		StringBuilder b = new StringBuilder();
		String expiry = expiry(c).atStartOfDay().format(SERVICE_DATE);
		b.append(el("CampaignId", c.getAttribute("id"))).append(el("BrandName", c.getAttribute("brand"))).append(el("AdTitle", c.getAttribute("title")))
				.append(el("AdDescription", c.getAttribute("description"))).append(el("UserFrequency", c.getAttribute("frequency")))
				.append(el("VouchersBought", c.getAttribute("bought"))).append(el("VouchersRedeemed", c.getAttribute("redeemed")))
				.append(el("Thumbnail", IMAGES + "thumb/" + c.getAttribute("id") + ".png")).append(el("ThumbnailDetails", IMAGES + "detail/" + c.getAttribute("id") + ".png"))
				.append(el("Color", c.getAttribute("color"))).append(el("Website", c.getAttribute("website"))).append(el("FacebookUrl", c.getAttribute("facebook")))
				.append(el("TwitterUrl", c.getAttribute("twitter"))).append(el("VoucherId", c.getAttribute("voucher"))).append(el("DealExpiry", expiry))
				.append(el("VoucherExpiry", expiry)).append(el("DealType", c.getAttribute("type"))).append(el("Price", c.getAttribute("price")))
				.append(el("VisualRedemption", c.getAttribute("visual"))).append(distance == null ? "" : el("Distance", distance)).append("<Cities>");
		for (String city : list(c, "cities"))
			b.append(el("CityId", city));
		b.append("</Cities><Branches>");
		StringBuilder phone = new StringBuilder(), email = new StringBuilder(), codes = new StringBuilder();
		for (Element br : all(c, "branch")) {
			String id = br.getAttribute("id");
			b.append("<Branch>").append(el("BranchId", id)).append(el("BranchName", br.getAttribute("name"))).append(el("BranchAddress", br.getAttribute("address")))
					.append(el("BranchPhone", br.getAttribute("phone"))).append(el("BranchEmail", br.getAttribute("email")))
					.append(el("Latitude", "@" + br.getAttribute("lat"))).append(el("Longitude", "@" + br.getAttribute("lon"))).append("</Branch>");
			if (list(br, "reserve").contains("phone"))
				phone.append(el("BranchId", id));
			if (list(br, "reserve").contains("email"))
				email.append(el("BranchId", id));
			if (!br.getAttribute("code").isEmpty())
				codes.append(el("BranchId", id)).append(el("RCode", br.getAttribute("code")));
		}
		b.append("</Branches><Redeem>");
		if (phone.length() > 0)
			b.append("<ByPhone>").append(phone).append("</ByPhone>");
		if (email.length() > 0)
			b.append("<ByEmail>").append(email).append("</ByEmail>");
		b.append(el("WebsiteUrl", c.getAttribute("redeemUrl")));
		if (codes.length() > 0)
			b.append("<BranchCodes>").append(codes).append("</BranchCodes>");
		return b + "</Redeem>";
	}

	private String menu(Element c) {
		List<Element> groups = all(c, "menu");
		if (groups.isEmpty())
			return "";
		StringBuilder b = new StringBuilder("<Menu>").append(el("CampaignId", c.getAttribute("id")));
		for (Element g : groups) {
			b.append("<NewItem>").append(el("ItemName", g.getAttribute("group")));
			for (Element i : all(g, "item"))
				b.append("<Item>").append(el("ItemId", i.getAttribute("id"))).append(el("Product", i.getAttribute("product"))).append(el("Price", i.getAttribute("price"))).append("</Item>");
			b.append("</NewItem>");
		}
		return b + "</Menu>";
	}

	/** Campaigns of the city matching category, sub-category and search word, nearest first. */
	private String search(Map<String, String> p) {
		double[] at = point(p);
		String cat = arg(p, "CategoryId"), sub = arg(p, "SubCategoryId"), word = arg(p, "SearchWord").toLowerCase(Locale.US);
		List<Element> found = new ArrayList<>();
		for (Element c : campaigns()) {
			String text = (c.getAttribute("brand") + " " + c.getAttribute("title") + " " + c.getAttribute("description")).toLowerCase(Locale.US);
			if (member(c, "All", arg(p, "CityId")) && list(c, "cats").stream().anyMatch(pair -> (num(cat) == 0 || pair.startsWith(cat + ":"))
					&& (num(sub) == 0 || pair.endsWith(":" + sub))) && text.contains(word))
				found.add(c);
		}
		found.sort(Comparator.comparingDouble(c -> Double.parseDouble(km(c, at))));
		StringBuilder b = new StringBuilder();
		for (Element c : found) {
			Element br = nearest(c, at);
			b.append("<Voucher>").append(el("CampaignId", c.getAttribute("id"))).append(el("BrandName", c.getAttribute("brand")))
					.append(el("AdTitle", c.getAttribute("title"))).append(el("Color", c.getAttribute("color")))
					.append(el("Expiry", expiry(c).atStartOfDay().format(SERVICE_DATE))).append(el("Thumbnail", IMAGES + "thumb/" + c.getAttribute("id") + ".png"))
					.append(el("ThumbnailDetails", IMAGES + "detail/" + c.getAttribute("id") + ".png")).append(el("Price", c.getAttribute("price")))
					.append(el("Latitude", br.getAttribute("lat"))).append(el("Longitude", br.getAttribute("lon"))).append(el("Distance", km(c, at))).append("</Voucher>");
		}
		return b.toString();
	}

	/** Campaign ids per planner group for the city, still running on the date, at the attraction or location chosen (0: any). */
	private String planner(Map<String, String> p) {
		LocalDate date;
		try {
			date = LocalDate.parse(arg(p, "SearchDate"), DateTimeFormatter.ofPattern("M/d/yyyy"));
		} catch (Exception e) {
			date = LocalDate.now();
		}
		String attraction = arg(p, "AttractionId"), location = arg(p, "LocationId");
		StringBuilder b = new StringBuilder();
		for (String group : GROUPS) {
			StringBuilder ids = new StringBuilder();
			for (Element c : campaigns())
				if (c.getAttribute("planner").equals(group) && member(c, "All", arg(p, "CityId")) && !expiry(c).isBefore(date)
						&& (num(attraction) == 0 || list(c, "attractions").contains(attraction)) && (num(location) == 0 || list(c, "locations").contains(location)))
					ids.append(el("CampaignId", c.getAttribute("id")));
			if (ids.length() > 0)
				b.append("<").append(group).append(">").append(ids).append("</").append(group).append(">");
		}
		return b.toString();
	}

	private String images(Element c, String type) {
		StringBuilder b = new StringBuilder();
		List<String> counts = c == null ? List.of() : list(c, "images");
		int n = counts.size() >= num(type) && num(type) > 0 ? num(counts.get(num(type) - 1)) : 0;
		for (int i = 1; i <= n; i++)
			b.append(el("ImageUrl", IMAGES + "gallery/" + c.getAttribute("id") + "-" + type + "-" + i + ".png"));
		return b.toString();
	}

	// ---------------------------------------------------------------- users, saved vouchers, redemptions

	private String login(Map<String, String> p) {
		Element u = user("email", arg(p, "Email"));
		if (u == null || !u.getAttribute("password").equals(arg(p, "Password")))
			return "<InvalidLogin/>";
		if (u.getAttribute("verified").equals("no"))
			return "<NotVerified/>";
		return account(u);
	}

	private static String account(Element u) {
		return el("Userid", u.getAttribute("id")) + el("Email", u.getAttribute("email")) + el("FullName", u.getAttribute("name"))
				+ el("Gender", u.getAttribute("gender")) + el("Mobile", u.getAttribute("mobile")) + el("CityId", u.getAttribute("city"));
	}

	private String addUser(Map<String, String> p) {
		if (arg(p, "RegistrantEmail").isEmpty() || user("email", arg(p, "RegistrantEmail")) != null)
			return "<InvalidLogin/>";
		int id = 0;
		for (Element u : all(data.getDocumentElement(), "user"))
			id = Math.max(id, num(u.getAttribute("id")));
		Element u = data.createElement("user");
		u.setAttribute("id", String.valueOf(id + 1));
		data.getDocumentElement().appendChild(u);
		return account(updateUser(u, p));
	}

	private static Element updateUser(Element u, Map<String, String> p) {
		if (u == null)
			return null;
		String[][] fields = { { "RegistrantName", "name" }, { "RegistrantEmail", "email" }, { "RegistrantPassword", "password" }, { "RegistrantMobile", "mobile" },
				{ "RegistrantDOB", "dob" }, { "RegistrantGender", "gender" }, { "CityId", "city" }, { "CountryId", "country" } };
		for (String[] f : fields)
			if (!arg(p, f[0]).isEmpty() && !arg(p, f[0]).equals("0") && !arg(p, f[0]).equals("null"))
				u.setAttribute(f[1], arg(p, f[0]));
		return u;
	}

	private String savedVouchers(Map<String, String> p) {
		double[] at = point(p);
		StringBuilder vouchers = new StringBuilder(), saved = new StringBuilder();
		List<String> done = new ArrayList<>();
		for (Element s : all(data.getDocumentElement(), "saved")) {
			Element c = campaign(num(s.getAttribute("campaign")));
			if (!s.getAttribute("user").equals(arg(p, "UserId")) || c == null)
				continue;
			if (!done.contains(c.getAttribute("id"))) {
				done.add(c.getAttribute("id"));
				vouchers.append("<Voucher>").append(voucher(c, km(c, at))).append("</Voucher>");
			}
			saved.append("<SVoucher>").append(el("CampaignId", c.getAttribute("id"))).append(el("VoucherId", s.getAttribute("voucher")))
					.append(el("SavedDate", s.getAttribute("date"))).append("</SVoucher>");
		}
		return vouchers.toString() + saved;
	}

	private String saveVoucher(Map<String, String> p) {
		if (campaign(num(arg(p, "CampaignId"))) == null)
			return "0";
		for (Element s : all(data.getDocumentElement(), "saved"))
			if (s.getAttribute("user").equals(arg(p, "UserId")) && s.getAttribute("campaign").equals(arg(p, "CampaignId"))
					&& s.getAttribute("voucher").equals(arg(p, "VoucherCode")))
				return "1";
		record("saved", "user", arg(p, "UserId"), "campaign", arg(p, "CampaignId"), "voucher", arg(p, "VoucherCode"), "date", arg(p, "SavedDate"));
		return "1";
	}

	/** 1 when redeemed: the branch belongs to the campaign, a staff code sent matches it and the user has redemptions left; else 0. */
	private String redeem(Map<String, String> p) {
		Element c = campaign(num(arg(p, "CampaignId"))), branch = null;
		for (Element br : c == null ? List.<Element>of() : all(c, "branch"))
			if (br.getAttribute("id").equals(arg(p, "BranchId")))
				branch = br;
		String code = arg(p, "RedeemCode");
		if (branch == null || !code.isEmpty() && !branch.getAttribute("code").isEmpty() && !code.equals(branch.getAttribute("code")))
			return "0";
		long used = all(data.getDocumentElement(), "redeemed").stream()
				.filter(r -> r.getAttribute("user").equals(arg(p, "UserId")) && r.getAttribute("campaign").equals(c.getAttribute("id"))).count();
		if (used >= num(c.getAttribute("frequency")))
			return "0";
		record("redeemed", "user", arg(p, "UserId"), "campaign", c.getAttribute("id"), "branch", branch.getAttribute("id"), "voucher", arg(p, "VoucherCode"),
				"type", arg(p, "RedeemType"), "code", code, "date", arg(p, "RedeemDate"));
		modifyCampaign(num(c.getAttribute("id")), "redeemed", String.valueOf(num(c.getAttribute("redeemed")) + 1));
		return "1";
	}

	private void record(String tag, String... attributes) {
		Element e = data.createElement(tag);
		for (int i = 0; i < attributes.length; i += 2)
			e.setAttribute(attributes[i], attributes[i + 1]);
		data.getDocumentElement().appendChild(e);
	}

	// ---------------------------------------------------------------- helpers

	private List<Element> campaigns() {
		return all(data.getDocumentElement(), "campaign");
	}

	private Element campaign(int id) {
		for (Element c : campaigns())
			if (num(c.getAttribute("id")) == id)
				return c;
		return null;
	}

	private Element user(String attribute, String value) {
		for (Element u : all(data.getDocumentElement(), "user"))
			if (u.getAttribute(attribute).equalsIgnoreCase(value))
				return u;
		return null;
	}

	private static LocalDate expiry(Element c) {
		return LocalDate.now().plusDays(num(c.getAttribute("days")));
	}

	private static double[] point(Map<String, String> p) {
		try {
			return new double[] { Double.parseDouble(arg(p, "Latitude")), Double.parseDouble(arg(p, "Longitude")) };
		} catch (NumberFormatException e) {
			return new double[] { 0, 0 };
		}
	}

	private static Element nearest(Element c, double[] at) {
		return all(c, "branch").stream().min(Comparator.comparingDouble(br -> kmTo(br, at))).orElse(c);
	}

	/** Great-circle distance in km from the point sent to the campaign's nearest branch. */
	private static String km(Element c, double[] at) {
		Element br = nearest(c, at);
		return br == c ? "0" : String.format(Locale.US, "%.2f", kmTo(br, at));
	}

	private static double kmTo(Element br, double[] at) {
		double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(Double.parseDouble(br.getAttribute("lat")));
		double dLat = lat2 - lat1, dLon = Math.toRadians(Double.parseDouble(br.getAttribute("lon")) - at[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	private static List<Element> all(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			result.add((Element) nodes.item(i));
		return result;
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (!(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static List<String> list(Element e, String attribute) {
		return Arrays.stream(e.getAttribute(attribute).split("[ ,]+")).filter(s -> !s.isEmpty()).toList();
	}

	private static String arg(Map<String, String> p, String name) {
		return p.getOrDefault(name, "");
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An element with its text; left out when the text is empty, since the parsers read every element's text. */
	private static String el(String name, Object value) {
		String text = String.valueOf(value);
		return text.isEmpty() ? "" : "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
