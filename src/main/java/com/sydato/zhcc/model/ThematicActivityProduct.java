/*
 * Serializable data holder for one product as shown in a themed activity: identifiers, picture
 * paths, price and settlement figures, stock and sales counts, shelf dates, a list of coloured
 * tags and the most recent activity record. Two static nested types, ThematicActivity and
 * ProductTagVo, hold the activity record and the tags; the product only keeps references to them.
 * There is no logic beyond getters and setters, so no field is checked, parsed or derived here.
 * Every field is a wrapper or object type and starts as null until a setter or a mapper fills it.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Serializing an instance also serializes its tag list and activity record; both nested types
 * implement Serializable, so this works as long as the List implementation passed in is
 * serializable too.
 */
public class ThematicActivityProduct implements Serializable{


	/**
	 * Long rather than long, so an unset id reads as null and unboxing it into a primitive throws.
	 */
	private Long sysNo;
	private Integer productCode;
	//图片地址
	private String picturePath;
	/**
	 * Kept apart from picturePath; nothing here links or derives one from the other, so each has
	 * to be set on its own.
	 */
	private String picturePathfull;
	//产品名称
	private String productName;
	//类别名称
	private String categoryName;

	//类别编号
	private Long categorySysNo;
	//销售价
	private BigDecimal price;
	//返点类型
	private Short kickbackType;
	//结算比例
	private BigDecimal settlementRate;
	//单位
	private String unit;

    /**
     * The property name keeps this exact spelling (getCumulativeInvertory /
     * setCumulativeInvertory), so any name-based JSON or bean mapping must use it.
     */
    private Integer cumulativeInvertory;   //销售库存
    private Integer cumulativeSales;   //实际销量
    /**
     * Held separately from cumulativeSales; no code here adds or compares the two, so a displayed
     * total has to be computed by the caller.
     */
    private Integer virtualSales;   //虚拟销量
    /**
     * Dates are plain Strings with no format check or parsing here, so sorting them compares text,
     * which only matches time order if every value uses the same fixed-width format.
     */
    private String dateOnShelves;		//上架日期
    private String dateOffShelves;	//  下架日期
    private String dateLastUpdatedon;	//	最后更新时间
	
    /**
     * Short here, while ThematicActivity.status and ProductTagVo.status are Integer, so copying a
     * status between these types needs an explicit conversion.
     */
    private Short status;
	//记录标签组名称颜色
	private List<ProductTagVo> productTagList;
    //最后的活动数据
	private ThematicActivity thematicActivity;

    /**
     * A static nested class, so it can be created on its own (new
     * ThematicActivityProduct.ThematicActivity()) and deserialized without an outer product
     * instance.
     */
    public static class ThematicActivity implements Serializable {
        private Long sysNo;
        private Short activityType;
        private Long activityProductSysNo;
        private String activityProductName;
        private String subtitle;
        /**
         * The entry window and the time frame below are two independent pairs of raw strings;
         * nothing here checks that a begin value comes before its end value.
         */
        private String entryBeginTime;
        private String entryEndTime;
        private String beginTimeFrame;
        private String endTimeFrame;

        private String createdDate;
        private String activityTitle;
        private Integer status;
        /**
         * Integer and possibly null, so sorting activities by it must handle null before unboxing
         * or a NullPointerException is thrown.
         */
        private Integer sortIndex;

        public Long getSysNo() {
            return sysNo;
        }

        public void setSysNo(Long sysNo) {
            this.sysNo = sysNo;
        }

        public Short getActivityType() {
            return activityType;
        }

        public void setActivityType(Short activityType) {
            this.activityType = activityType;
        }

        public Long getActivityProductSysNo() {
            return activityProductSysNo;
        }

        public void setActivityProductSysNo(Long activityProductSysNo) {
            this.activityProductSysNo = activityProductSysNo;
        }

        public String getActivityProductName() {
            return activityProductName;
        }

        public void setActivityProductName(String activityProductName) {
            this.activityProductName = activityProductName;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getEntryBeginTime() {
            return entryBeginTime;
        }

        public void setEntryBeginTime(String entryBeginTime) {
            this.entryBeginTime = entryBeginTime;
        }

        public String getEntryEndTime() {
            return entryEndTime;
        }

        public void setEntryEndTime(String entryEndTime) {
            this.entryEndTime = entryEndTime;
        }

        public String getBeginTimeFrame() {
            return beginTimeFrame;
        }

        public void setBeginTimeFrame(String beginTimeFrame) {
            this.beginTimeFrame = beginTimeFrame;
        }

        public String getEndTimeFrame() {
            return endTimeFrame;
        }

        public void setEndTimeFrame(String endTimeFrame) {
            this.endTimeFrame = endTimeFrame;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(Integer sortIndex) {
            this.sortIndex = sortIndex;
        }
    }


    /**
     * Field names are all lower case, so the bean properties are sysno, productsysno and so on,
     * not sysNo as on the outer class; name-based mappers see these spellings.
     */
    public static class ProductTagVo implements Serializable{
        private Long sysno;                            //编号
        private Long productsysno;                     //商品编号
        private Long taggroupsysno;                    //标签组编号
        private String entrybegintime;                 //记录数据开始时间
        private String entryendtime;                   //记录数据结束时间
        private Integer status;                        //状态
        private String tagname;                        //标签名称
        /**
         * Stored exactly as received; no colour parsing happens here.
         */
        private String color;                          //标签颜色值

        public Long getSysno() {
            return sysno;
        }

        public void setSysno(Long sysno) {
            this.sysno = sysno;
        }

        public Long getProductsysno() {
            return productsysno;
        }

        public void setProductsysno(Long productsysno) {
            this.productsysno = productsysno;
        }

        public Long getTaggroupsysno() {
            return taggroupsysno;
        }

        public void setTaggroupsysno(Long taggroupsysno) {
            this.taggroupsysno = taggroupsysno;
        }

        public String getEntrybegintime() {
            return entrybegintime;
        }

        public void setEntrybegintime(String entrybegintime) {
            this.entrybegintime = entrybegintime;
        }

        public String getEntryendtime() {
            return entryendtime;
        }

        public void setEntryendtime(String entryendtime) {
            this.entryendtime = entryendtime;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

	public Long getSysNo() {
		return sysNo;
	}

	public void setSysNo(Long sysNo) {
		this.sysNo = sysNo;
	}

	public Integer getProductCode() {
		return productCode;
	}

	public void setProductCode(Integer productCode) {
		this.productCode = productCode;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getPicturePathfull() {
		return picturePathfull;
	}

	public void setPicturePathfull(String picturePathfull) {
		this.picturePathfull = picturePathfull;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Long getCategorySysNo() {
		return categorySysNo;
	}

	public void setCategorySysNo(Long categorySysNo) {
		this.categorySysNo = categorySysNo;
	}

	/**
	 * BigDecimal keeps the exact decimal value; BigDecimal.equals also compares scale, so 10.0 and
	 * 10.00 are not equal, while compareTo treats them as equal.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Short getKickbackType() {
		return kickbackType;
	}

	public void setKickbackType(Short kickbackType) {
		this.kickbackType = kickbackType;
	}

	/**
	 * Returned as stored; no rounding or range check is applied to the rate.
	 */
	public BigDecimal getSettlementRate() {
		return settlementRate;
	}

	public void setSettlementRate(BigDecimal settlementRate) {
		this.settlementRate = settlementRate;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Integer getCumulativeInvertory() {
		return cumulativeInvertory;
	}

	public void setCumulativeInvertory(Integer cumulativeInvertory) {
		this.cumulativeInvertory = cumulativeInvertory;
	}

	public Integer getCumulativeSales() {
		return cumulativeSales;
	}

	public void setCumulativeSales(Integer cumulativeSales) {
		this.cumulativeSales = cumulativeSales;
	}

	public String getDateOnShelves() {
		return dateOnShelves;
	}

	public void setDateOnShelves(String dateOnShelves) {
		this.dateOnShelves = dateOnShelves;
	}

	public String getDateOffShelves() {
		return dateOffShelves;
	}

	public void setDateOffShelves(String dateOffShelves) {
		this.dateOffShelves = dateOffShelves;
	}

	public String getDateLastUpdatedon() {
		return dateLastUpdatedon;
	}

	public void setDateLastUpdatedon(String dateLastUpdatedon) {
		this.dateLastUpdatedon = dateLastUpdatedon;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Returns the same list reference that was set, so changes made through it show up in this
	 * product; null until a list is set.
	 */
	public List<ProductTagVo> getProductTagList() {
		return productTagList;
	}

	/**
	 * Stores the caller's list without copying, so later changes the caller makes to that list are
	 * seen here.
	 */
	public void setProductTagList(List<ProductTagVo> productTagList) {
		this.productTagList = productTagList;
	}

	/**
	 * Null when no activity record has been set.
	 */
	public ThematicActivity getThematicActivity() {
		return thematicActivity;
	}

	public void setThematicActivity(ThematicActivity thematicActivity) {
		this.thematicActivity = thematicActivity;
	}

    public Integer getVirtualSales() {
        return virtualSales;
    }

    public void setVirtualSales(Integer virtualSales) {
        this.virtualSales = virtualSales;
    }
}
