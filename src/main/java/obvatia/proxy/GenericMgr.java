package obvatia.proxy;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

/**
 * The generic persistence calls that several managers of the application server share.
 */
public interface GenericMgr {

    /**
     * The stored objects of that class that meet every condition; null criteria give all.
     */
    <T> List<T> genericGetAll(SelectionCriteria criteria, Class<T> type) throws ServerArchipelException;

    PersistentObject genericLoad(long id, Class<?> type) throws ServerArchipelException;

    /**
     * Stores a new object and returns its id.
     */
    long genericCreate(PersistentObject po) throws ServerArchipelException;

    void genericUpdate(PersistentObject po) throws ServerArchipelException;

    void genericDelete(long id, Class<?> type) throws ServerArchipelException;
}
