/*
 * Holds one product's details as plain strings, with getters and setters that do no checks, so any
 * value, null included, is stored and returned unchanged. Because it implements Serializable, a
 * whole instance can go into an Intent extra or a Bundle as one object.
 */
package dubai.yellow.entity;

import java.io.Serializable;

public class MyProductItem  implements Serializable
{
    /**
     * Unlike the other fields this one is capitalised, and the setter's parameter differs from it
     * only in case, so the plain assignment in setProductName reaches the field without a this
     * qualifier.
     */
    private String ProductName;
    private String productimagefilepath;
    private String companyid;
    private String companyprodid;
    private String producttitle;
    private String productdesc;
    private String pricecurrency;
    /**
     * The price is kept as text beside pricecurrency and is never parsed here, so a caller that
     * needs a number must handle an empty or malformed string itself.
     */
    private String productprice;
    private String productid;

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
           ProductName = productName;
    }

    public String getProductimagefilepath() {
        return productimagefilepath;
    }

    public void setProductimagefilepath(String productimagefilepath) {
        this.productimagefilepath = productimagefilepath;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyprodid() {
        return companyprodid;
    }

    public void setCompanyprodid(String companyprodid) {
        this.companyprodid = companyprodid;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public void setProducttitle(String producttitle) {
        this.producttitle = producttitle;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getPricecurrency() {
        return pricecurrency;
    }

    public void setPricecurrency(String pricecurrency) {
        this.pricecurrency = pricecurrency;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
