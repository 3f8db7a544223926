/*
 * Builds a query screen listing users per point of sale on top of ConsultaGenerica. Four filter
 * items are offered: a point-of-sale selector and text boxes for username, document number and
 * first-last name. The constructor sets the screen up and marks each item to react to the clear
 * action. eventoFiltrar picks a fixed set of columns from UsuarioPuntoVentaTRDS and shows the
 * filtered rows in a detail window; no date filters are offered.
 */
package net.oblabex.cartera.client.mod.report.parametricas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.cartera.client.ds.UsuarioPuntoVentaTRDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Consulta Usuario Punto Venta
 */
public class ReConsultaUsuarioPuntoVenta extends ConsultaGenerica {


    private UsuarioPuntoVentaTRDS usuPuntoVentaDS;
    private int sizeWin;

    //lista de items para el filtrar
    private CcPuntoVenta ptoVenta;
    private CcTextItem username;
    private CcTextItem doc;
    private CcTextItem nombre;

    /**
     * Constructor del reporte
     */

    public ReConsultaUsuarioPuntoVenta(){
        setDrag(false);
        this.sizeWin=850;
        setTitulo("Consulta Usuarios por Punto de Venta");
        setUrlAdmin(true);
        // The same singleton provides the rows, the column definitions and the Jasper report name.
        usuPuntoVentaDS =UsuarioPuntoVentaTRDS.getInstance();

        //al hacer click en clear metodo onclickClear
        ptoVenta.setOnClickClear(true);
        username.setOnClickClear(true);
        doc.setOnClickClear(true);
        nombre.setOnClickClear(true);
    }

    /**
     * Items para el filtro de la consulta
     * @return  FormItem[] items a filtrar
     */
    @Override
    protected FormItem[] generarFilterItems() {

        ptoVenta = new CcPuntoVenta();
        // The item name "usernametr" is the key this value carries in the filter criteria.
        username = new CcTextItem("usernametr", "Usuername");
        username.setWidth("150");
        doc = new CcTextItem("num_doc", "No. Documento");
        doc.setWidth("150");
        doc.setTextAlign(Alignment.RIGHT);
        // Only digit keystrokes are accepted, so the document number cannot contain letters or
        // separators.
        doc.setKeyPressFilter("[0-9]");
        nombre = new CcTextItem("nombre", "Nombre-Apellido");
        nombre.setWidth("300");

        // The array order sets the order in which the items appear in the filter form.
        FormItem[] array = {ptoVenta,username,doc,nombre};
        return array;
    }

    /**
     * Fechas a filtrar en la consulta
     * @return  FormItem[] items a filtrar
     */
    @Override
    protected FormItem[] filterFechas() {
        return null;
    }


    /**
     * Asigna el nombre del jasper
     * @return URL JASPER
     */
    @Override
    protected String defineServicioJasper() {
        return UsuarioPuntoVentaTRDS.getInstance().JASPER_NAME;
    }

    /**
     * Evento del formulario
     * @return DetailWindowVisualizer
     */    
    @Override
    protected DetailWindowVisualizer eventoFiltrar() {
        // Column names are taken from the Fields enum, so the grid shows point-of-sale
        // description, abbreviation, document, first name, last name and status, in that order.
        String [] m={UsuarioPuntoVentaTRDS.Fields.descripcion_pv.toString(),UsuarioPuntoVentaTRDS.Fields.abreviatura.toString(),
            UsuarioPuntoVentaTRDS.Fields.num_doc.toString(),UsuarioPuntoVentaTRDS.Fields.nombre.toString(),
            UsuarioPuntoVentaTRDS.Fields.apellido.toString(),UsuarioPuntoVentaTRDS.Fields.estado.toString()};
        
        // getDefineListGridFields(m) builds the grid fields from the names in m rather than
        // showing every field of the data source.
        DetailHolder compHolder = new DetailHolder(usuPuntoVentaDS, null, usuPuntoVentaDS.getDefineListGridFields(m));
        compHolder.setCriteria(getCriteriaFilter());
        // The title ends with getNumFiltro(), e.g. "Consulta Usuarios por Punto de Venta 1" when
        // it returns 1.
        DetailWindowVisualizer win = new DetailWindowVisualizer("Consulta Usuarios por Punto de Venta " + getNumFiltro(), 0, compHolder, 0);
        return win;
    }
}
