/*
 * Plain holder for one product group: an id, a name and the list of products shown under it. Its
 * values are set and read through getters and setters with no checks, and the list is stored and
 * returned as given.
 */
package dubai.yellow.entity;

import java.util.ArrayList;

/**
 * One product group of the start-up screen with the products shown under it.
 */
public class GroupItem {
    private String groupId;
    private String groupName;
    private ArrayList<ProductItem> productItems;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<ProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(ArrayList<ProductItem> productItems) {
        this.productItems = productItems;
    }
}
