/*
 * The backend replacement's data and rules (see BackendServer.java): users, companies, product
 * groups, the product catalogue, company products, enquiries, replies and logged calls, kept in
 * memory. Each answer is computed from what is stored and what is asked, in the JSON shapes the
 * app's callers read (../shared/API.md §2); every scalar is a JSON string.
 */
package backend;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dubai.yellow.page.utility.Constant;

public class Directory {
    static final String NO_IMAGE = "photo_not_available.gif";

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> companies = new LinkedHashMap<>();
    final Map<String, JSONObject> groups = new LinkedHashMap<>();
    final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    final Map<String, JSONObject> products = new LinkedHashMap<>();
    final Map<String, JSONObject> enquiries = new LinkedHashMap<>();
    final List<JSONObject> replies = new ArrayList<>();
    final List<JSONObject> calls = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Directory(String seed) {
        try {
            JSONObject data = new JSONObject(seed);
            load(data.getJSONArray("companies"), "CompanyID", companies);
            load(data.getJSONArray("groups"), "GroupID", groups);
            load(data.getJSONArray("catalogue"), "ProductId", catalogue);
            load(data.getJSONArray("products"), "CompanyProdID", products);
            for (JSONObject company : companies.values()) {
                company.put("isElite", "0");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad seed data", e);
        }
    }

    private static void load(JSONArray rows, String key, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            into.put(rows.getJSONObject(i).getString(key), rows.getJSONObject(i));
        }
    }

    public JSONObject company(String id) {
        return companies.get(id);
    }

    public JSONObject user(String username) {
        for (JSONObject user : users.values()) {
            if (user.optString("username").equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    public List<JSONObject> calls() {
        return calls;
    }

    public List<JSONObject> replies() {
        return replies;
    }

    public Map<String, JSONObject> enquiries() {
        return enquiries;
    }

    public Map<String, JSONObject> products() {
        return products;
    }

    /** The JSON answer of endpoint name, or null for an unknown endpoint. */
    synchronized String answer(String name, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (name) {
            case "checkuser.php": return signUp(p).toString();
            case "existinguser.php": return signIn(p).toString();
            case "forgotpassword.php":
                return message(user(p.get("username")) == null ? "No user with this e-mail" : "Password sent to your e-mail").toString();
            case "check_product_count.php": return message("success").put("product_id", String.valueOf(maxId(catalogue))).toString();
            case "updateproductcategory.php": return productUpdates(p).toString();
            case "errorhandling.php": return logout(p).toString();
            case "index_with_products.php": return startScreen().toString();
            case "companymaingroup.php": return groupsOf(p.get("maingroupnameurl")).toString();
            case "search.php": return search(p).toString();
            case "logcalldetails.php":
                calls.add(new JSONObject().put("CompanyID", p.get("CompanyID")).put("userid", p.get("userid")).put("time", now()));
                return message("Call logged").toString();
            case "companyproducts.php": return p.containsKey("CompanyProdID") ? productPage(p.get("CompanyProdID")).toString()
                    : companyPage(p.get("CompanyID")).toString();
            case "sendenquiry.php": return "POST ENQUIRY".equals(p.get("EnquiryFlag")) ? postEnquiry(p).toString()
                    : new JSONArray().put(contact(users.get(p.get("userid")))).toString();
            case "inbox.php": return inbox(p.get("companyid")).toString();
            case "inboxdetails.php": return enquiryDetail(p.get("OfferID")).toString();
            case "sendreply.php": return reply(p).toString();
            case "myproducts.php": return myProducts(p.get("CompanyID")).toString();
            case "addproduct.php": return saveProduct(p, files.get("productimagefilepath")).toString();
            case "addcompany.php": return saveCompany(p).toString();
            case "userprofile.php": return profile(p).toString();
            default: return null;
        }
    }

    private static JSONObject message(String text) throws JSONException {
        return new JSONObject().put("errormessage", text);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static int maxId(Map<String, JSONObject> rows) {
        int max = 0;
        for (String id : rows.keySet()) {
            max = Math.max(max, Integer.parseInt(id));
        }
        return max;
    }

    private static String nextId(Map<String, JSONObject> rows) {
        return String.valueOf(maxId(rows) + 1);
    }

    /** Whether the list of company ids to holds companyId. */
    private static boolean holds(JSONArray to, String companyId) {
        return to.toString().contains("\"" + companyId + "\"");
    }

    private static JSONObject copy(JSONObject from, JSONObject to, Map<String, String> p, String... keys) throws JSONException {
        for (String key : keys) {
            to.put(key, p.containsKey(key) ? p.get(key) : from.optString(key));
        }
        return to;
    }

    // ---- accounts

    private JSONObject signUp(Map<String, String> p) throws JSONException {
        if (user(p.get("username")) != null) {
            return new JSONObject().put("errorflag", "1").put("errormessage", "This e-mail is already registered");
        }
        String fullname = p.get("userfullname").trim();
        int space = fullname.indexOf(' ');
        JSONObject user = new JSONObject().put("userid", nextId(users))
                .put("userfirstname", space < 0 ? fullname : fullname.substring(0, space))
                .put("userlastname", space < 0 ? "" : fullname.substring(space + 1)).put("companyid", "0");
        copy(user, user, p, "username", "userpassword", "userfullname", "usercountry", "usermobileno",
                "usermobilecountrycode", "gcmid");
        users.put(user.getString("userid"), user);
        return account(user, "0", "Registered Successfully");
    }

    private JSONObject signIn(Map<String, String> p) throws JSONException {
        JSONObject user = user(p.get("username"));
        if (user == null || !user.getString("userpassword").equals(p.get("userpassword"))) {
            return new JSONObject().put("errorflag", "2").put("errormessage", "Invalid username or password");
        }
        user.put("gcmid", p.get("gcmid"));
        return account(user, "0", "Identified User");
    }

    private static JSONObject account(JSONObject user, String flag, String text) throws JSONException {
        return new JSONObject().put("errorflag", flag).put("errormessage", text).put("userid", user.getString("userid"))
                .put("companyid", user.getString("companyid")).put("userfirstname", user.getString("userfirstname"));
    }

    /** Logout: the user gets no more pushes. */
    private JSONArray logout(Map<String, String> p) throws JSONException {
        JSONObject user = users.get(p.get("userid"));
        if (user != null) {
            user.put("gcmid", "");
        }
        return new JSONArray().put(message("Logged out"));
    }

    /** "Edit Profile" answers an object, "View Profile" an array. */
    private Object profile(Map<String, String> p) throws JSONException {
        JSONObject user = users.get(p.get("userid"));
        if ("Edit Profile".equals(p.get("usermessage"))) {
            JSONObject other = user(p.get("username"));
            if (other != null && other != user) {
                return message("This e-mail is already registered");
            }
            copy(user, user, p, "userfirstname", "userlastname", "usercountry", "usermobilecountrycode", "username", "usermobileno");
            user.put("userfullname", (user.getString("userfirstname") + " " + user.getString("userlastname")).trim());
            return message("Profile Updated Successfully");
        }
        return new JSONArray().put(copy(user, new JSONObject(), p, "userfirstname", "userlastname", "usercountry",
                "usermobilecountrycode", "username", "usermobileno"));
    }

    private static JSONObject contact(JSONObject user) throws JSONException {
        return new JSONObject().put("userfullname", user.getString("userfullname"))
                .put("usermobileno", user.getString("usermobileno")).put("usercountry", user.getString("usercountry"))
                .put("username", user.getString("username"));
    }

    // ---- product catalogue

    /** Products above the given id (ascending), products changed after the given date, and the new watermark. */
    private JSONObject productUpdates(Map<String, String> p) throws JSONException {
        int last = Integer.parseInt(p.get("ProductId"));
        String since = p.containsKey("GivenLastModifiedDate") ? p.get("GivenLastModifiedDate") : "";
        JSONArray added = new JSONArray();
        JSONArray modified = new JSONArray();
        String newest = since;
        List<JSONObject> rows = new ArrayList<>(catalogue.values());
        rows.sort((a, b) -> Integer.parseInt(a.optString("ProductId")) - Integer.parseInt(b.optString("ProductId")));
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject().put("ProductId", row.getString("ProductId")).put("ProductName", row.getString("ProductName"));
            String changed = row.getString("modified");
            if (Integer.parseInt(row.getString("ProductId")) > last) {
                added.put(item);
            } else if (changed.compareTo(since) > 0) {
                modified.put(item);
            }
            if (changed.compareTo(newest) > 0) {
                newest = changed;
            }
        }
        return new JSONObject().put("addproductarray", added).put("modifiedproductarray", modified)
                .put("datearray", new JSONArray().put(new JSONObject().put("EnteredDate", newest)));
    }

    private String productName(String productId) {
        JSONObject row = catalogue.get(productId);
        return row == null ? "null" : row.optString("ProductName");
    }

    private String groupOf(JSONObject product) {
        JSONObject row = catalogue.get(product.optString("productid"));
        return row == null ? "0" : row.optString("GroupID");
    }

    String imageUrl(JSONObject product) {
        return Constant.BASE_URL + "images/" + (product.optBoolean("image") ? product.optString("CompanyProdID") + ".png" : NO_IMAGE);
    }

    /** Image bytes by file name: an upload, else a placeholder for a product that has a picture. */
    synchronized byte[] image(String file) {
        if (file.equals(NO_IMAGE)) {
            return BackendServer.placeholder(Color.LIGHT_GRAY, "gif");
        }
        String id = file.replace(".png", "");
        if (uploads.containsKey(id)) {
            return uploads.get(id);
        }
        JSONObject product = products.get(id);
        if (product == null || !product.optBoolean("image")) {
            return null;
        }
        return BackendServer.placeholder(Color.getHSBColor(Integer.parseInt(id) * 0.13f, 0.6f, 0.85f), "png");
    }

    // ---- browsing

    private JSONArray startScreen() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject group : groups.values()) {
            JSONArray items = new JSONArray();
            for (JSONObject product : products.values()) {
                if (groupOf(product).equals(group.getString("GroupID"))) {
                    items.put(new JSONObject().put("CompanyProdID", product.getString("CompanyProdID"))
                            .put("productname", product.getString("producttitle")).put("productimage", imageUrl(product)));
                }
            }
            if (items.length() > 0) {
                result.put(new JSONObject().put("GroupID", group.getString("GroupID"))
                        .put("GroupName", group.getString("GroupName")).put("Products", items));
            }
        }
        return result;
    }

    private JSONArray groupsOf(String slug) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject group : groups.values()) {
            if (group.getString("slug").equals(slug)) {
                result.put(new JSONObject().put("GroupID", group.getString("GroupID")).put("GroupName", group.getString("GroupName")));
            }
        }
        return result;
    }

    /**
     * By GroupID: every company product in the group ([] when none). By keyword: the products whose
     * catalogue name or title contains it, ignoring case; none answers errorflag "0".
     */
    private JSONArray search(Map<String, String> p) throws JSONException {
        JSONArray result = new JSONArray();
        String keyword = p.containsKey("GroupID") ? null : p.get("searchbarkeyword").toLowerCase();
        for (JSONObject product : products.values()) {
            boolean hit = keyword == null ? groupOf(product).equals(p.get("GroupID"))
                    : productName(product.getString("productid")).toLowerCase().contains(keyword)
                    || product.getString("producttitle").toLowerCase().contains(keyword);
            JSONObject company = companies.get(product.getString("CompanyID"));
            if (hit && company != null) {
                result.put(new JSONObject().put("CompanyName", company.getString("CompanyName"))
                        .put("CountryNameCo", company.getString("CountryNameCo")).put("CompanyID", company.getString("CompanyID"))
                        .put("CompanyProdID", product.getString("CompanyProdID")).put("CityNameCo", company.getString("CityNameCo"))
                        .put("Telephone", company.getString("TelStdCode") + company.getString("TelNo"))
                        .put("imagepath", imageUrl(product)));
            }
        }
        if (keyword != null && result.length() == 0) {
            result.put(new JSONObject().put("errorflag", "0").put("errormessage", "No Result Found"));
        }
        return result;
    }

    private JSONArray productPage(String companyProdId) throws JSONException {
        JSONObject product = products.get(companyProdId);
        if (product == null) {
            return new JSONArray();
        }
        return new JSONArray().put(new JSONObject().put("ProductName", product.getString("producttitle"))
                .put("ProductDesc", product.getString("productdesc")).put("productimagefilepath", imageUrl(product)));
    }

    private JSONArray companyPage(String companyId) throws JSONException {
        JSONObject company = companies.get(companyId);
        if (company == null) {
            return new JSONArray();
        }
        JSONArray items = new JSONArray();
        for (JSONObject product : products.values()) {
            if (product.getString("CompanyID").equals(companyId)) {
                items.put(new JSONObject().put("ProductName", product.getString("producttitle"))
                        .put("productimagefilepath", imageUrl(product)));
            }
        }
        JSONObject details = new JSONObject().put("CompanyName", company.getString("CompanyName"))
                .put("CityNameCo", company.getString("CityNameCo"))
                .put("Address", company.getString("Add1") + ", " + company.getString("Add2"))
                .put("MobileNo", company.getString("MobileNo")).put("Activities", company.getString("productdesc"))
                .put("ContactPerson", company.getString("ContactPerson"));
        return new JSONArray().put(new JSONObject().put("Companydetails", new JSONArray().put(details)).put("Productdetails", items));
    }

    // ---- enquiries

    /**
     * Who receives an enquiry: the company it is posted with when that is not the sender's own,
     * else, for GroupID "0", every other company, and for any other group every other company with
     * products in it.
     */
    private JSONArray postEnquiry(Map<String, String> p) throws JSONException {
        JSONObject sender = users.get(p.get("userid"));
        String own = sender.getString("companyid");
        JSONArray to = new JSONArray();
        if (!p.get("CompanyID").equals(own) && companies.containsKey(p.get("CompanyID"))) {
            to.put(p.get("CompanyID"));
        } else if ("0".equals(p.get("GroupID"))) {
            for (String company : companies.keySet()) {
                if (!company.equals(own)) {
                    to.put(company);
                }
            }
        } else {
            for (JSONObject product : products.values()) {
                String company = product.getString("CompanyID");
                if (groupOf(product).equals(p.get("GroupID")) && !company.equals(own) && !holds(to, company)) {
                    to.put(company);
                }
            }
        }
        JSONObject enquiry = copy(new JSONObject(), new JSONObject(), p, "userid", "GroupID", "OfferTitle", "OfferDesc",
                "Quantity", "QuantityUnit", "needquote", "purchaseperiod", "prefferedsupplierlocationid");
        enquiry.put("OfferID", nextId(enquiries)).put("to", to).put("offerdate", now());
        enquiries.put(enquiry.getString("OfferID"), enquiry);
        return new JSONArray().put(message("Your enquiry was posted successfully"));
    }

    /** The inbox lists the enquiries sent to the user's company, newest first. */
    private JSONArray inbox(String companyId) throws JSONException {
        JSONArray result = new JSONArray();
        JSONObject company = companies.get(companyId);
        List<JSONObject> rows = new ArrayList<>(enquiries.values());
        for (int i = rows.size() - 1; i >= 0 && company != null; i--) {
            JSONObject enquiry = rows.get(i);
            if (holds(enquiry.getJSONArray("to"), companyId)) {
                JSONObject sender = users.get(enquiry.getString("userid"));
                JSONObject senderCompany = companies.get(sender.getString("companyid"));
                result.put(new JSONObject().put("usercountry", sender.getString("usercountry"))
                        .put("usercityname", senderCompany == null ? "" : senderCompany.getString("CityNameCo"))
                        .put("OfferTitle", enquiry.getString("OfferTitle")).put("offerdate", enquiry.getString("offerdate"))
                        .put("OfferID", enquiry.getString("OfferID")).put("isElite", company.getString("isElite")));
            }
        }
        return result;
    }

    private static final String[] NEED = {"Just a quote", "Need to purchase"};
    private static final String[] WHEN = {"Immediately", "Within 15 days"};
    private static final String[] WHERE = {"Preferably in UAE", "Anywhere in GCC", "Anywhere in the world"};

    private static String label(String[] labels, String index) {
        return labels[Integer.parseInt(index)];
    }

    private JSONArray enquiryDetail(String offerId) throws JSONException {
        JSONObject enquiry = enquiries.get(offerId);
        if (enquiry == null) {
            return new JSONArray();
        }
        JSONObject sender = users.get(enquiry.getString("userid"));
        JSONObject company = companies.get(sender.getString("companyid"));
        JSONObject detail = new JSONObject();
        if (company != null) {
            detail.put("companyexistsflag", "1").put("ContactPerson", company.getString("ContactPerson"))
                    .put("CompanyName", company.getString("CompanyName")).put("CityNameCo", company.getString("CityNameCo"))
                    .put("CountryNameCo", company.getString("CountryNameCo")).put("MobileNo", company.getString("MobileNo"));
        } else {
            detail.put("companyexistsflag", "0").put("userfirstname", sender.getString("userfirstname"))
                    .put("userlastname", sender.getString("userlastname")).put("usercountry", sender.getString("usercountry"))
                    .put("usermobileno", sender.getString("usermobileno"))
                    .put("usermobilecountrycode", sender.getString("usermobilecountrycode"));
        }
        return new JSONArray().put(detail.put("OfferTitle", enquiry.getString("OfferTitle"))
                .put("OfferDesc", enquiry.getString("OfferDesc")).put("Quantity", enquiry.getString("Quantity"))
                .put("username", sender.getString("username")).put("offerdate", enquiry.getString("offerdate"))
                .put("QuantityUnit", enquiry.getString("QuantityUnit"))
                .put("purchaseperiodtime", label(WHEN, enquiry.getString("purchaseperiod")))
                .put("prefferedsupplierlocation", label(WHERE, enquiry.getString("prefferedsupplierlocationid")))
                .put("needquotation", label(NEED, enquiry.getString("needquote"))));
    }

    /** Only a paid (elite) company that received the enquiry may reply. */
    private JSONArray reply(Map<String, String> p) throws JSONException {
        JSONObject company = companies.get(p.get("companyid"));
        JSONObject enquiry = enquiries.get(p.get("OfferID"));
        if (company == null || enquiry == null || !holds(enquiry.getJSONArray("to"), p.get("companyid"))) {
            return new JSONArray().put(message("This enquiry was not sent to your company"));
        }
        if (!company.getString("isElite").equals("1")) {
            return new JSONArray().put(message("Only elite members can reply. Please pay for membership."));
        }
        replies.add(copy(new JSONObject(), new JSONObject(), p, "userid", "OfferID", "companyid", "ReplyTitle", "ReplyDesc"));
        return new JSONArray().put(new JSONObject().put("successmeassage", "Reply sent"));
    }

    // ---- sellers

    private JSONArray myProducts(String companyId) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject product : products.values()) {
            if (product.getString("CompanyID").equals(companyId)) {
                result.put(new JSONObject().put("companyid", companyId).put("companyprodid", product.getString("CompanyProdID"))
                        .put("pricecurrency", product.getString("pricecurrency")).put("productdesc", product.getString("productdesc"))
                        .put("productid", product.getString("productid")).put("productimagefilepath", imageUrl(product))
                        .put("ProductName", productName(product.getString("productid")))
                        .put("productprice", product.getString("productprice")).put("producttitle", product.getString("producttitle")));
            }
        }
        return result;
    }

    /** Add or edit ("action") a product of the company; an uploaded picture replaces the old one. */
    private JSONObject saveProduct(Map<String, String> p, byte[] picture) throws JSONException {
        if (!companies.containsKey(p.get("companyid"))) {
            return message("Add your company first");
        }
        if (!catalogue.containsKey(p.get("productid"))) {
            return message("Please choose a category from the list");
        }
        boolean edit = "edit".equals(p.get("action"));
        JSONObject product = edit ? products.get(p.get("companyprodid")) : new JSONObject().put("CompanyProdID", nextId(products))
                .put("CompanyID", p.get("companyid")).put("image", false);
        if (product == null || !product.getString("CompanyID").equals(p.get("companyid"))) {
            return message("No such product");
        }
        copy(product, product, p, "productid", "producttitle", "productdesc", "productprice", "pricecurrency");
        if ("true".equals(p.get("isImageAvailable")) && picture != null) {
            uploads.put(product.getString("CompanyProdID"), picture);
            product.put("image", true);
        }
        products.put(product.getString("CompanyProdID"), product);
        return message(edit ? "Product Updated Successfully" : "Product Added Successfully");
    }

    private static final String[] COMPANY_FIELDS = {"CompanyName", "ContactPerson", "Add1", "Add2", "CityID", "CityNameCo",
            "CountryID", "CountryNameCo", "TelStdCode", "TelNo", "FaxStdCode", "FaxNo", "email", "website", "MobileNo", "productdesc"};

    /** Edit ("action" edit), add (company fields sent) or fetch (only the user) the user's company. */
    private JSONObject saveCompany(Map<String, String> p) throws JSONException {
        if ("edit".equals(p.get("action"))) {
            JSONObject company = companies.get(p.get("companyid"));
            if (company == null) {
                return message("No such company");
            }
            copy(company, company, p, COMPANY_FIELDS);
            return message("Company Updated Successfully");
        }
        JSONObject user = users.get(p.get("userid"));
        JSONObject own = user == null ? null : companies.get(user.getString("companyid"));
        if (!p.containsKey("CompanyName")) {
            return own == null ? message("No company") : copy(own, new JSONObject(), new HashMap<String, String>(),
                    COMPANY_FIELDS).put("CompanyID", own.getString("CompanyID"));
        }
        if (user == null || own != null) {
            return new JSONObject().put("errorflag", "1").put("errormessage", "You already have a company")
                    .put("CompanyID", own == null ? "0" : own.getString("CompanyID"));
        }
        JSONObject company = copy(new JSONObject(), new JSONObject(), p, COMPANY_FIELDS)
                .put("CompanyID", nextId(companies)).put("isElite", "0");
        companies.put(company.getString("CompanyID"), company);
        user.put("companyid", company.getString("CompanyID"));
        return new JSONObject().put("errorflag", "0").put("errormessage", "Company Added Successfully")
                .put("CompanyID", company.getString("CompanyID"));
    }
}
