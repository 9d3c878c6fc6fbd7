/*
 * Models a three-level product category tree: the outer class is a top category whose childs list
 * holds CommoditySecondClassification entries, and each of those holds CommodityClassificationItem
 * leaves, which have no child list. All three levels carry the same scalar fields, so a node at
 * any depth describes itself the same way, and only the element type of childs differs. A node is
 * tied to its parent object only by the parentId value it stores.
 */
package com.taltanor.model.bean;

import java.util.List;

/**
 * 产品类目联动关系
 */
public class CommodityClassification {
    /**
     * Middle level of the tree; being a static nested class, it can be created without an outer
     * CommodityClassification instance.
     */
    public static class CommoditySecondClassification {
        /**
         * Leaf entries under this category; null until setChilds is called, so code that iterates
         * it has to check for null first.
         */
        private List<CommodityClassificationItem> childs;
        private long id;
        private String name;
        private String logo;
        /**
         * parentId and industryId are primitive longs, so an unset value reads as 0 rather than
         * null.
         */
        private long parentId;
        private long industryId;
        /**
         * orders is kept as a String, so if it is sorted as text, "10" comes before "9".
         */
        private String orders;
        private String industryName;
        private String parentCategory;
        /**
         * childLength is a String stored separately from childs; nothing here keeps it in step
         * with the list's real size.
         */
        private String childLength;

        public List<CommodityClassificationItem> getChilds() {
            return childs;
        }

        public void setChilds(List<CommodityClassificationItem> childs) {
            this.childs = childs;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public long getIndustryId() {
            return industryId;
        }

        public void setIndustryId(long industryId) {
            this.industryId = industryId;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getIndustryName() {
            return industryName;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public String getParentCategory() {
            return parentCategory;
        }

        public void setParentCategory(String parentCategory) {
            this.parentCategory = parentCategory;
        }

        public String getChildLength() {
            return childLength;
        }

        public void setChildLength(String childLength) {
            this.childLength = childLength;
        }
    }

    /**
     * Bottom level of the tree: the same scalar fields as the other two levels but no childs list,
     * so the nesting stops here.
     */
    public static class CommodityClassificationItem {
        private long id;
        private String name;
        private String logo;
        private long parentId;
        private long industryId;
        private String orders;
        private String industryName;
        private String parentCategory;
        private String childLength;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public long getParentId() {
            return parentId;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public long getIndustryId() {
            return industryId;
        }

        public void setIndustryId(long industryId) {
            this.industryId = industryId;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getIndustryName() {
            return industryName;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public String getParentCategory() {
            return parentCategory;
        }

        public void setParentCategory(String parentCategory) {
            this.parentCategory = parentCategory;
        }

        public String getChildLength() {
            return childLength;
        }

        public void setChildLength(String childLength) {
            this.childLength = childLength;
        }
    }

    /**
     * Second-level categories under this top category; the setter stores the given list reference
     * and the getter returns that same list, so changes made through either side are shared.
     */
    private List<CommoditySecondClassification> childs;
    private long id;
    private String name;
    private String logo;
    private long parentId;
    private long industryId;
    private String orders;
    private String industryName;
    private String parentCategory;
    private String childLength;

    public List<CommoditySecondClassification> getChilds() {
        return childs;
    }

    public void setChilds(List<CommoditySecondClassification> childs) {
        this.childs = childs;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getIndustryId() {
        return industryId;
    }

    public void setIndustryId(long industryId) {
        this.industryId = industryId;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public String getChildLength() {
        return childLength;
    }

    public void setChildLength(String childLength) {
        this.childLength = childLength;
    }
}
