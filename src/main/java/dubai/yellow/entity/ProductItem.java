/*
 * Plain holder for one product: its company-product id, its name and its image value. Each is a
 * String that the setters store and the getters return unchanged, without checks.
 */
package dubai.yellow.entity;

/**
 * One company product in a start-up screen group.
 */
public class ProductItem {
    private String companyProdID;
    private String productname;
    private String productimage;

    public String getCompanyProdID() {
        return companyProdID;
    }

    public void setCompanyProdID(String companyProdID) {
        this.companyProdID = companyProdID;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }
}
