/*
 * Assigns users to the point of sale held in this screen's record item. Grid A lists candidate
 * users from UsuarioTRDS, and grid B lists the users already linked to that point of sale through
 * UsuarioPuntoVentaTRDS. actualizarEstadoItem has to run first: it draws the header and builds
 * criteriaB, which the filter and refresh handlers reuse to reload grid B. Assigning copies the
 * selected user into a new grid B record tagged with the point of sale, then reloads grid B once
 * the add returns.
 */
package net.oblabex.cartera.client.mod.transaction.usupuntoventa;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.UsuarioPuntoVentaTRDS;
import net.oblabex.cartera.client.ds.UsuarioTRDS;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.TransferirTR;

public class AsignacionUsuPuntoVenta extends TransferirTR {
  public HTMLTable table;
  private Canvas tabCanvas;
  /**
   * Point-of-sale filter for grid B; null until actualizarEstadoItem runs with a parent and a
   * record item.
   */
  private Criteria criteriaB;
  private Criteria criteriaA;
  private CcTextItem username;
  private CcTextItem doc;
  private CcTextItem nombre;
  
 public AsignacionUsuPuntoVenta() {
  init();
 }

 private void init() {
  setTitulo("Asignar Usuarios");

  table = new HTMLTable();

  getListGridA().setDataSource(UsuarioTRDS.getInstance());
  getListGridA().setFields(UsuarioTRDS.getInstance().defineListGridFields());

  // Restricts grid B to four columns: document number, first name, last name and status.
  String[] m =
    { UsuarioPuntoVentaTRDS.Fields.num_doc.toString(),
      UsuarioPuntoVentaTRDS.Fields.nombre.toString(),
      UsuarioPuntoVentaTRDS.Fields.apellido.toString(),
      UsuarioPuntoVentaTRDS.Fields.estado.toString() };

  getListGridB().setDataSource(UsuarioPuntoVentaTRDS.getInstance());
  getListGridB().setFields(UsuarioPuntoVentaTRDS.getInstance().getDefineListGridFields(m));

  hideResultadosLayout(null);
  hideEditLayout(null);

  getExcelButton().setVisible(false);
  getJasperButton().setVisible(false);
  getPdfButton().setVisible(false);

  getButton2().setVisible(false);
  getButton3().setVisible(false);
  getButton3().setTitle("Filtrar");
  getButton4().setTitle("Volver");
  getButton1().setVisible(false);

  
  username.setOnClickClear(true);
  doc.setOnClickClear(true);
  nombre.setOnClickClear(true);
  
 }

 @Override
 protected ListGridSH defineAdminGridA() {
  ListGridSH grillaA = super.defineAdminGridA();

  grillaA.setAutoFetchData(true);

  return grillaA;

 }

 @Override
 protected ListGridSH defineAdminGridB() {
  ListGridSH grillaB = super.defineAdminGridB();

  grillaB.setAutoFetchData(true);

  return grillaB;

 }

 public void maximizar() {
  showHeadLayout(null);
 }

 @Override
 public void eventoFiltrarTransaction() {
  showResultadosLayout(null);
  getListGridA().invalidateCache();
  // Grid A is filtered by the form values while grid B keeps the point-of-sale criteria, so the
  // form filter never narrows the assigned list.
  getListGridA().fetchData(getCriteriaFilter());
  getListGridB().invalidateCache();
  getListGridB().fetchData(criteriaB);
 }

 @Override
 protected void eventoAsignar() {


  // With no user selected, the handler does nothing and shows no message.
  if (getListGridA().getSelectedRecord() != null) {

   ListGridRecord record = new ListGridRecord();
   ListGridRecord recordA = getListGridA().getSelectedRecord();
   
   // Reject users already assigned to this point of sale
   for(ListGridRecord aux:getListGridB().getRecords()){
    
    // The comparison ignores case, so ADMIN and admin count as the same user; when either username
    // is null, that row is skipped by the check.
    if(aux.getAttributeAsString(UsuarioTRDS.Fields.username.toString())!=null)
    if(recordA.getAttributeAsString(UsuarioTRDS.Fields.username.toString())!=null)
    if(aux.getAttributeAsString(UsuarioTRDS.Fields.username.toString()).equalsIgnoreCase(
     recordA.getAttributeAsString(UsuarioTRDS.Fields.username.toString()))){
     AlertMessagePanel.getInstance().warningMessage("Usuario ya adicionado");
     return;
    }
    }
   
   
   // Copies every attribute of the selected user, then adds the point-of-sale id and status so the
   // new row links that user to this point of sale.
   for (String r : getListGridA().getSelectedRecord().getAttributes()) {

    record.setAttribute(r, getListGridA().getSelectedRecord().getAttribute(r));
   }

   record.setAttribute("id_punto_venta",
     getRecordItem().getAttribute("id_punto_venta"));


   record.setAttribute("estado",
     "1");

   
   getListGridB().addData(record, new DSCallback() {

    @Override
    public void execute(DSResponse response, Object rawData,
      DSRequest request) {

     // Reloads grid B only after the add request answers, so the list includes the saved
     // assignment.
     eventoBoton3();


    }

   });
 
  }

 }
 
 @Override
 protected FormItem[] generarFilterItems() {

  username = new CcTextItem(
    "usernametr","Usuername");
  username.setWidth("150");

  doc = new CcTextItem("num_doc",
    "No. Documento");
  doc.setWidth("150");
  doc.setTextAlign(Alignment.RIGHT);
  // Only digit keystrokes are accepted in the document field.
  doc.setKeyPressFilter("[0-9]");
  
  nombre = new CcTextItem("nombre",
    "Nombre-Apellido");
  nombre.setWidth("300");

  FormItem[] array = { username, doc, nombre };
  return array;
 }

 @Override
 protected FormItem[] filterFechas() {
  return null;
 }

 @Override
 protected String defineServicioJasper() {
  return null;
 }

 @Override
 protected void eventoBoton3() {
 
  // Refetches grid B with the current point-of-sale criteria; grid A's cache is dropped but grid A
  // is not refetched here.
  showResultadosLayout(null);
  getListGridA().invalidateCache();
  getListGridB().invalidateCache();
  getListGridB().fetchData(criteriaB);
  

 }

 @Override
 protected void eventoBoton1() {

 }

 @Override
 protected void eventoBoton4() {
  // The button titled Volver returns to the parent transaction.
  invocarPadre();
 }

 @Override
 public void actualizarEstadoItem() {

  
  
  // Runs only when opened from a parent with a point of sale set; otherwise the header and
  // criteria keep their previous state.
  if (getPadre() != null && getRecordItem() != null) {
   // Removes the previous header before adding the new one, so repeated calls for different points
   // of sale leave a single header.
   if(tabCanvas!=null)
	    getHeadLayout().removeMember(tabCanvas);
   table = new HTMLTable();
   String nombre = "";
   // A missing name becomes an empty cell, while the abbreviation is passed through exactly as
   // read.
   if(getRecordItem().getAttribute("nombre")!=null)
    nombre = getRecordItem().getAttribute("nombre");
   String[] tem1 =
     { "Punto Venta:", nombre, "Abreviatura:", getRecordItem().getAttribute("abreviatura") };
   table.addRow(tem1);
   tabCanvas = table.renderAsLabel("#d7e6ec");   
   tabCanvas.setAutoHeight();
   getHeadLayout().addMember(tabCanvas);
   criteriaB =
     new Criteria("id_punto_venta",
       getRecordItem().getAttribute(
         "id_punto_venta"));
   criteriaA =
	     new Criteria("id_modulo","1");
   // Stores criteriaB on grid B, and eventoBoton3 below then refetches grid B with that criteria
   // after the caches are dropped.
   getListGridB().setCriteria(criteriaB);      
   getListGridA().fetchData(criteriaA);
   getListGridA().invalidateCache();
   getListGridB().invalidateCache();
   getListGridB().fetchData();
   eventoBoton3();

  }
 
 }
 
 
 
}
