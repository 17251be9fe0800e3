/*
 * Prices one combination of product, size definition and finishing method within a revenue price
 * band, taking effect from a start date. The creation user and time come from GenericPrice.
 */
package obvatia.bl.price.band;

import obvatia.bl.price.GenericPrice;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * The price of a product, size and finishing method in a revenue price band from a start date.
 */
public class RPBandPrice extends GenericPrice {

    private GeneralPriceListRPBand generalPriceListRPBand;
    private Product product;
    /**
     * SizeDefinition equality also matches a product size with the same id. So this field compares
     * equal to either form of the same size.
     */
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    private double price;
    private Date startDate;

    public GeneralPriceListRPBand getGeneralPriceListRPBand() {
        return generalPriceListRPBand;
    }

    public Product getProduct() {
        return product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public FinishingMethod getFinishingMethod() {
        return finishingMethod;
    }

    public double getPrice() {
        return price;
    }

    public Date getStartDate() {
        return startDate;
    }
}
