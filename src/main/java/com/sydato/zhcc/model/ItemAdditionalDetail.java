/*
 * Holds extra detail fields for an item as a mutable bean, with two static nested beans that type
 * the elements of its two lists. Each getter and setter reads or writes one field with no checks.
 * The list setters store the caller's list reference without copying it, and the getters return
 * that same reference, so changes made through either side are shared.
 */
package com.sydato.zhcc.model;

import java.util.List;

public class ItemAdditionalDetail {

  private String content;
  private int stock;
  private int status;
  private int productType;
  /**
   * Null until set, since no empty list is created by default; callers iterating it should allow
   * for that.
   */
  private List<PhyChemIndex> productIndexVOList;
  private String brewingProcess;
  /**
   * Same null-until-set rule as productIndexVOList.
   */
  private List<SkuProperty> skuPropertyVoList;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public int getStock() {
    return stock;
  }

  public void setStock(int stock) {
    this.stock = stock;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getProductType() {
    return productType;
  }

  public void setProductType(int productType) {
    this.productType = productType;
  }

  public List<PhyChemIndex> getProductIndexVOList() {
    return productIndexVOList;
  }

  public void setProductIndexVOList(List<PhyChemIndex> productIndexVOList) {
    this.productIndexVOList = productIndexVOList;
  }

  public String getBrewingProcess() {
    return brewingProcess;
  }

  public void setBrewingProcess(String brewingProcess) {
    this.brewingProcess = brewingProcess;
  }

  public List<SkuProperty> getSkuPropertyVoList() {
    return skuPropertyVoList;
  }

  public void setSkuPropertyVoList(List<SkuProperty> skuPropertyVoList) {
    this.skuPropertyVoList = skuPropertyVoList;
  }

  /**
   * Element type of productIndexVOList: identifiers are kept as strings and the measured value as
   * a double, with no range checks.
   */
  public static class PhyChemIndex{
    private String sysno;
    private String productsysno;
    private int physicalchemicalindex;
    /**
     * Defaults to 0.0, which reads the same as a stored zero.
     */
    private double indexvalue;
    private String physicalchemicalName;

    public String getSysno() {
      return sysno;
    }

    public void setSysno(String sysno) {
      this.sysno = sysno;
    }

    public String getProductsysno() {
      return productsysno;
    }

    public void setProductsysno(String productsysno) {
      this.productsysno = productsysno;
    }

    public int getPhysicalchemicalindex() {
      return physicalchemicalindex;
    }

    public void setPhysicalchemicalindex(int physicalchemicalindex) {
      this.physicalchemicalindex = physicalchemicalindex;
    }

    public double getIndexvalue() {
      return indexvalue;
    }

    public void setIndexvalue(double indexvalue) {
      this.indexvalue = indexvalue;
    }

    public String getPhysicalchemicalName() {
      return physicalchemicalName;
    }

    public void setPhysicalchemicalName(String physicalchemicalName) {
      this.physicalchemicalName = physicalchemicalName;
    }
  }

  /**
   * Element type of skuPropertyVoList, holding one property's identifier, name and values as plain
   * strings.
   */
  public static class SkuProperty {
    private String propertySysNo;
    private String propertyName;
    private String propertyValues;
    /**
     * Typed Object, so any value can be stored here and callers must check or cast what they read
     * back.
     */
    private Object propertyAddition;

    public String getPropertySysNo() {
      return propertySysNo;
    }

    public void setPropertySysNo(String propertySysNo) {
      this.propertySysNo = propertySysNo;
    }

    public String getPropertyName() {
      return propertyName;
    }

    public void setPropertyName(String propertyName) {
      this.propertyName = propertyName;
    }

    public String getPropertyValues() {
      return propertyValues;
    }

    public void setPropertyValues(String propertyValues) {
      this.propertyValues = propertyValues;
    }

    public Object getPropertyAddition() {
      return propertyAddition;
    }

    public void setPropertyAddition(Object propertyAddition) {
      this.propertyAddition = propertyAddition;
    }
  }
}
