/*
 * Loads one batch of list rows for an export and passes it to the dispatcher's output queue. For a
 * non-"Select" export without the filter-to-select option, it queries a page straight from the
 * bill list. Otherwise it slices the selected rows stored in the export context and fetches data
 * for only that slice. The result is copied into a new QueryResult, run through the user plugins'
 * afterQueryData event, paired with a key-to-field map and queued. Afterwards the task always
 * hands its bill list back, or releases the serial semaphore, and releases the dispatcher's
 * counters.
 */
package kd.hr.expt.core.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.list.QueryResult;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.datamanager.CachedLoadReferenceObjectManager;
import kd.hr.expt.common.dto.ExportContext;
import kd.hr.expt.common.dto.ListExportBillData;
import kd.hr.expt.common.plugin.AfterQueryDataEventArgs;
import kd.hr.expt.common.plugin.UserExportPluginEngine;
import kd.hr.expt.core.init.ExportStart;
import kd.hr.hies.common.util.MethodUtil;

/**
 * feature：按照列表选行方式读取数据
 *
 */
public class DataLoadByListTask implements Callable<Object> {

    private static Log log = LogFactory.getLog(DataLoadByListTask.class);

    /**
     * Counter shared with the dispatcher: it goes up when call starts and down in the finally
     * block, so it tracks batches still in progress.
     */
    private AtomicInteger childThreadMonitor;

    private QueryDispatcher dispatcher;

    private BillList billList;

    private int startIndex;

    private int suggestBatchSize;
    
    static AtomicInteger index = new AtomicInteger(0);

    /**
     * 构造
     */
    public DataLoadByListTask(int startIndex, int suggestBatchSize, QueryDispatcher dispatcher, BillList billList) {
        this.childThreadMonitor = dispatcher.getChildThreadMonitor();
        this.startIndex = startIndex;
        this.suggestBatchSize = suggestBatchSize;
        this.dispatcher = dispatcher;
        this.billList = billList;
    }

    @Override
    public Object call() throws Exception {
        childThreadMonitor.getAndIncrement();
        long start = System.currentTimeMillis();
        MethodUtil.syncRequestTraceId(dispatcher.getExportStart().getExportContext().getRc());
        log.info("DataLoadByListTask_started.");

        CachedLoadReferenceObjectManager.disableRefBasedataCache(true);

        ExportStart exportStart = dispatcher.getExportStart();
        QueryResult queryResult = null;
        List<ListField> listFields = null;
        ExportContext exportContext = exportStart.getExportContext();
        
        try {
            ListExportBillData data = new ListExportBillData();
            data.setEntityId(exportContext.getMainFormId());
            long queryStart = System.currentTimeMillis();
            Object toSelect = exportStart.getExportContext().getExtOption().get("isFilterToSelectByList");
            // The paged query runs only when the export type is not "Select" (in any letter case)
            // and the option is not the Boolean.TRUE instance; every other case takes the
            // selected-row branch.
            if (!"Select".equalsIgnoreCase(exportContext.getExportType()) && Boolean.TRUE != toSelect) {
                QueryResult queryResult0 = billList.queryBatchData(startIndex, suggestBatchSize);
                queryResult = createNewQueryResult(queryResult0);
            } else { //加载部分数据
                Map<String, Object> byListParam = exportContext.getByListParam();
                ListSelectedRowCollection selectedRows = (ListSelectedRowCollection) byListParam.get("selectedRows");
                ListSelectedRowCollection subRowSelection = new ListSelectedRowCollection();
                // The page is simulated over the selected rows and clamped to their size. For
                // example, with startIndex 200, batch size 100 and 250 selected rows, endIndex
                // becomes 250 and rows 200 to 249 (50 rows) are loaded.
                int endIndex = startIndex + suggestBatchSize;
                if (endIndex > selectedRows.size()) {
                    endIndex = selectedRows.size();
                }
                List<ListSelectedRow> subList = selectedRows.subList(startIndex, endIndex);//模拟分页
                for (ListSelectedRow selectRow : subList) {
                    subRowSelection.add(selectRow);
                }
                listFields = billList.getListFields();

                // The clock restarts here so slicing the selection and reading the list fields are
                // not counted in the query cost given to the suggester.
                queryStart = System.currentTimeMillis();
                QueryResult queryResult0 = billList.getSelectedRowDatas(listFields, subRowSelection);
                queryResult = createNewQueryResult(queryResult0);
                log.info("DataLoadByListTask.call()_collection_objectId:{}",System.identityHashCode(queryResult.getCollection()));
                log.info("DataLoadByListTask.call()_collection:{}",queryResult.getCollection().size());
                // The recorded time is measured from the start of the task, not from queryStart,
                // so it includes the slicing work.
                dispatcher.getExportStart().getMonitor().addOtherListData("byList_queryData", subRowSelection.size() + "(" + (System.currentTimeMillis() - start) + "ms)");
            }

        	
            // For the paged branch this covers only the queryBatchData call; for the selected
            // branch it covers only getSelectedRowDatas.
            long expense = System.currentTimeMillis() - queryStart;
            dispatcher.getSuggester().addExpenseTimes(expense);

            Map<String, ListField> fieldMapping = buildFieldMapping(billList.getListModel().getProvider().getVisibleSelectFieldList());
            data.setFieldMapping(fieldMapping);

            AfterQueryDataEventArgs args = new AfterQueryDataEventArgs(exportContext);
            args.setDataList(queryResult.getCollection());
            UserExportPluginEngine.fireUserPluginEvent(dispatcher.getExportStart(), "afterQueryData", args);
            // A plugin may clear the list; an empty list stands in so the batch is still queued
            // and downstream code never sees a null collection.
            if (args.getDataList() == null) {
                args.setDataList(new ArrayList<>(0));
            }
            queryResult.setCollection(args.getDataList());
            data.setRows(queryResult);

            // Passed to putToOutQueue as the number of attempts to place the batch.
            int retryCount = 100;
            dispatcher.putToOutQueue(data, retryCount);
        } catch (Throwable e) {
            log.error("DataLoadByListTask_call.", e);
            exportStart.writeErrorLog(e);
            dispatcher.interruptMainThread();
            return null;
        } finally {
            // In serial mode a permit is handed back. Otherwise the bill list goes back on the
            // dispatcher's queue for the next task, and put may block until there is room.
            if (exportStart.getExportContext().isSerialModel()) {
                dispatcher.getSerialModelSemaphore().release();
            } else {
                LinkedBlockingQueue<BillList> queue = dispatcher.getExtObject();
                queue.put(billList);
            }
            dispatcher.getExportStart().getMonitor().addExpenseStatistics(DataLoadByListTask.class, System.currentTimeMillis() - start, false);
            childThreadMonitor.getAndDecrement();
            dispatcher.getChildThreadSemaphore().release();
        }

        return null;
    }

    /**
     * If two fields share a key, the later one in the list replaces the earlier one.
     */
    private static Map<String, ListField> buildFieldMapping(List<ListField> listFields) {
        Map<String, ListField> mapping = new HashMap<>(16);
        for (ListField f : listFields) {
            mapping.put(f.getKey(), f);
        }
        return mapping;
    }

    /**
     * Builds a separate QueryResult carrying seven of the original's properties. Setting the
     * collection on the copy later therefore leaves the source object's own field unchanged.
     */
    private static QueryResult createNewQueryResult(QueryResult queryResult0) {
        QueryResult queryResult = new QueryResult();
        queryResult.setCollection(queryResult0.getCollection());
        queryResult.setBillDataCount(queryResult0.getBillDataCount());
        queryResult.setDataCount(queryResult0.getDataCount());
        queryResult.setFormatRowDatas(queryResult0.getFormatRowDatas());
        queryResult.setLastBillIndex(queryResult0.getLastBillIndex());
        queryResult.setNumberFormatProvider(queryResult0.getNumberFormatProvider());
        queryResult.setSummaryResults(queryResult0.getSummaryResults());
        return queryResult;
    }

}
