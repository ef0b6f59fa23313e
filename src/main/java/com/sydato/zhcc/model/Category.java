/*
 * Models one node of a tea category tree that Gson parses, where each node holds its child nodes
 * and a transient parent link. getSubCategories flattens a node's descendants depth-first into one
 * list for a grid of SUB_CATEGORIES_GRID_SPAN_COUNT columns, and pads runs of leaves with nameless
 * placeholders so every row fills. findRootCategoryById searches the top-level nodes and their
 * flattened descendants, then climbs parent links to the level-1 node. isLeaf and isPlaceHolder
 * read the children list and the name, so both reflect later setter calls.
 */
package com.sydato.zhcc.model;

import android.text.TextUtils;

import com.sydato.zhcc.util.ListUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个具体茶类
 */
public class Category {
    private String extendedProperties;// 扩展属性
    private String physicalChemicalIndex;// 理化指标
    /**
     * Columns per grid row; squashCategories pads each run of leaves to a multiple of this.
     */
    public static final int SUB_CATEGORIES_GRID_SPAN_COUNT = 3;
    @SerializedName("sysNo")
    private String id;
    @SerializedName("categoryName")
    private String name;
    @SerializedName("categoryLevel")
    private int level;
    @SerializedName("parentID")
    private String parentId;
    @SerializedName("categoryIcon")
    private String icon;
    private int status;
    private boolean isSelected;//是否选中此类型
    @SerializedName("childrenCategoryList")
    private List<Category> children;
    /**
     * Gson skips transient fields, so this stays null after parsing until code assigns it, and
     * getRootCategory stops wherever it is null.
     */
    private transient Category parent;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Built as a leaf with an empty name, so it has no children and isPlaceHolder returns true;
     * the icon is then cleared from the constructor's default image address.
     */
    static Category placeHolder() {
        final Category placeHolder = new Category("", true);
        placeHolder.icon = "";
        return placeHolder;
    }

    public static List<Category> getSubCategories(Category category) {
        List<Category> categories = new ArrayList<>();
        // children must be non-null here. The padding added in squashCategories goes into this
        // same children list, so the node itself gains the placeholders.
        if (category.children.size() > 0) {
            categories.addAll(squashCategories(category.children));
        }
        return categories;
    }

    private static List<Category> squashCategories(List<Category> categories) {
        // Only the first entry decides whether to pad. If it is a leaf, the list grows until its
        // size is a multiple of 3, so 4 leaves gain 2 placeholders and become 6. A list that is
        // already a multiple, such as one padded by an earlier call, gains none.
        if (categories.size() > 0 && categories.get(0).isLeaf()) {
            // 不足一行时用占位符补齐
            while (categories.size() % SUB_CATEGORIES_GRID_SPAN_COUNT != 0) {
                categories.add(Category.placeHolder());
            }
        }
        final ArrayList<Category> squashedCategories = new ArrayList<>();
        // Flattening is depth-first, and each node comes before its own flattened descendants: A
        // with leaf children a1 and a2, followed by B, gives A, a1, a2, placeholder, B.
        for (Category c : categories) {
            squashedCategories.add(c);
            if (!ListUtils.isEmpty(c.children)) {
                squashedCategories.addAll(squashCategories(c.children));
            }
        }
        return squashedCategories;
    }

    public static Category findRootCategoryById(String id, ArrayList<Category> categories) {
        Category matchedCategory = null;
        for (Category category : categories) {
            // getId must be non-null for top-level nodes; descendants below are compared with
            // TextUtils.equals, which tolerates null.
            if (category.getId().equals(id)) {
                matchedCategory = category;
                break;
            }
            // 不是根分类,继续遍历子分类
            for (Category category1 : Category.getSubCategories(category)) {
                if (TextUtils.equals(category1.getId(), id)) {
                    matchedCategory = category;
                    break;
                }
            }
            if (matchedCategory != null) {
                break;
            }
        }
        // No match gives null; otherwise the matched top-level node's root lookup decides the
        // result, even when the id matched a descendant.
        return matchedCategory == null ? null : matchedCategory.getRootCategory();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtendedProperties() {
        return extendedProperties;
    }

    public void setExtendedProperties(String extendedProperties) {
        this.extendedProperties = extendedProperties;
    }

    public String getPhysicalChemicalIndex() {
        return physicalChemicalIndex;
    }

    public void setPhysicalChemicalIndex(String physicalChemicalIndex) {
        this.physicalChemicalIndex = physicalChemicalIndex;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    Category(String title) {
        this("https://dummyimage.com/180x180/fff/000.png", title, false);
    }

    Category(String title, boolean isLeaf) {
        this("https://dummyimage.com/180x180/fff/000.png", title, isLeaf);
    }

    private Category(String icon, String name, boolean isLeaf) {
        this.icon = icon;
        this.name = name;
        // Non-leaf nodes start with one placeholder child, so isLeaf is false from construction.
        if (!isLeaf) {
            children = new ArrayList<>();
            children.add(placeHolder());
        }
    }

    public boolean isLeaf() {
        return ListUtils.isEmpty(children);
    }

    public boolean isPlaceHolder() {
        return TextUtils.isEmpty(name);
    }

    private Category getRootCategory() {
        // Level 1 counts as the root; any other level climbs parent links and gives null at the
        // first missing link.
        return level != 1 ? parent == null ? null : parent.getRootCategory() : this;
    }
}
