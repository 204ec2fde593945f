// Stand-in for the treasury library (kd.tmc.fbp): the base of a bill form's plug-in.
package kd.tmc.fbp.formplugin.edit;

import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractTmcBillEdit extends AbstractFormPlugin {
}
