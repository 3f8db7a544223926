/*
 * Lists points of sale from PuntoVentaDS and opens the user assignment screen for the selected
 * one. Selecting a row both enables the single visible button and stores the row as the record
 * item before the child can be invoked.
 */
package net.oblabex.cartera.client.mod.transaction.usupuntoventa;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class UsuarioPuntoVentaTR extends FiltroGeneralTR {
	GenericTransaction asignacionUsuPuntoVenta = new AsignacionUsuPuntoVenta();

 public UsuarioPuntoVentaTR() {
  super(PuntoVentaDS.getInstance());
  addTransaction(asignacionUsuPuntoVenta);
  init();

 }

 private void init() {
  setTitulo("Usuarios por Punto de Venta");

  getButton1().setTitle("Asignar Usuarios");
  getButton1().setWidth(200);
  getButton1().setDisabled(true);

  getButton2().setVisible(false);
  getButton3().setVisible(false);
  getButton4().setVisible(false);
  getPdfButton().setVisible(false);
  getExcelButton().setVisible(false);
  getJasperButton().setVisible(false);

 }

 @Override
 protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
  // Clearing the selection only disables the button; the previous record item is kept.
  if (listGridRecord == null) {
    getButton1().disable();
   } else {
    getButton1().enable();
    setRecordItem(listGridRecord);
   }
 }

 @Override
 protected FormItem[] generarFilterItems() {
  return null;
 }

 @Override
 protected FormItem[] filterFechas() {
  return null;
 }

 @Override
 protected String defineServicioJasper() {
  return null;
 }

 /**
  * Button 1 is enabled only after a row is selected, so a record item is already set when the
  * child opens.
  */
 @Override
 protected void eventoBoton1() {    
  invocarHijo(asignacionUsuPuntoVenta);
  
 }

}
