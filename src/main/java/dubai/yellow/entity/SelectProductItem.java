/*
 * Pairs a product name with its id, both unchecked strings; unlike MyProductItem it does not
 * implement Serializable.
 */
package dubai.yellow.entity;

public class SelectProductItem
{
    String ProductName;
    String Productid;

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductid() {
        return Productid;
    }

    public void setProductid(String productid) {
        Productid = productid;
    }
}
