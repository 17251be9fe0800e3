package obvatia.bl.price;

import obvatia.bl.scan.ContainerRepairType;

import java.sql.Date;

/**
 * Base of the container repair prices: the price of a repair type over a period, with a priority.
 */
public abstract class GenericContainerRepairPrice extends GenericPrice {

    private ContainerRepairType containerRepairType;
    private double price;
    private double pricePerMinute;
    private Date startDate;
    private Date endDate;
    private int priority;

    /**
     * The general price list the price belongs to; null for a customer's own price.
     */
    public abstract GeneralPriceList getGeneralPriceList();

    public ContainerRepairType getContainerRepairType() {
        return containerRepairType;
    }

    public void setContainerRepairType(ContainerRepairType containerRepairType) {
        this.containerRepairType = containerRepairType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPricePerMinute() {
        return pricePerMinute;
    }

    public void setPricePerMinute(double pricePerMinute) {
        this.pricePerMinute = pricePerMinute;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
