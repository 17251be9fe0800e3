package obvatia.proxy;

import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

public interface IssueWorkOrdersInBatchMgr {

    List<SizeDefinition> getSizeDefinitionsLinkedToWorkOrders(SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * Creates a work order for each item returned to stock with the work order action.
     */
    void issueWorkOrdersForReturnToStock(List<DTOUniqueItemReturnToStock> items, ReasonCode reason,
            ReasonCode freeOfChargeReason, boolean forRag) throws ServerArchipelException;
}
