// Stand-in for the host form platform (kd.bos): opens a form from its metadata (the resource
// <form id>.properties), runs its plug-in, and keeps what the plug-in shows, returns and closes.
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.plugin.AbstractFormPlugin;

public class IFormView {
    private final FormShowParameter formShowParameter;
    private final AbstractFormPlugin plugin;
    private final AbstractFormDataModel model;
    private final Map<String, Object> controls = new HashMap<>();
    private String lastNotification;
    private Object returnData;
    private boolean closed;

    private IFormView(FormShowParameter formShowParameter, Map<String, String> baseDataEntities, AbstractFormPlugin plugin) {
        this.formShowParameter = formShowParameter;
        this.plugin = plugin;
        this.model = new AbstractFormDataModel(baseDataEntities, plugin);
        controls.put("entryentity", new EntryGrid("entryentity", model));
        baseDataEntities.forEach((key, entity) -> controls.put(key, new BasedataEdit(key, entity, model)));
    }

    public static IFormView show(FormShowParameter parameter) throws IOException, ReflectiveOperationException {
        Properties metadata = new Properties();
        try (InputStream in = IFormView.class.getResourceAsStream("/" + parameter.getFormId() + ".properties")) {
            metadata.load(in);
        }
        AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName((String) metadata.remove("plugin")).newInstance();
        Map<String, String> baseDataEntities = new HashMap<>();
        metadata.forEach((key, entity) -> baseDataEntities.put((String) key, (String) entity));
        IFormView view = new IFormView(parameter, baseDataEntities, plugin);
        plugin.setView(view);
        plugin.registerListener(new EventObject(view));
        plugin.afterBindData(new EventObject(view));
        return view;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public AbstractFormDataModel getModel() {
        return model;
    }

    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    /** Runs the form's own operation, which succeeds, and tells the plug-in. */
    public void invokeOperation(String operateKey) {
        // Unlike the platform's invokeOperation, which executes the operation and returns its
        // OperationResult, this stub returns nothing and gives the plug-in an empty result with no
        // success ids.
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operateKey, new OperationResult()));
    }

    public void showTipNotification(String msg) {
        lastNotification = msg;
        System.out.println("[tip] " + msg);
    }

    public void showTipNotification(String msg, int duration) {
        showTipNotification(msg);
    }

    public void showSuccessNotification(String msg) {
        lastNotification = msg;
        System.out.println("[success] " + msg);
    }

    public String getLastNotification() {
        return lastNotification;
    }

    public void returnDataToParent(Object data) {
        returnData = data;
    }

    public Object getReturnData() {
        return returnData;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Nothing is drawn here, so there is nothing to redraw. */
    public void updateView(String key) {
    }

    /** Nothing is drawn here, so there is nothing to redraw. */
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
    }
}
