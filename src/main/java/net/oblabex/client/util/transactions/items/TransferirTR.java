package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.TransferImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.Layout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Transferencia entre dos grillas: los registros de la grilla A se asignan a
 * la grilla B con el botón de asignar ({@link #eventoAsignar()}) o todos a la
 * vez ({@link #eventoPasarTodos()}).
 */
public abstract class TransferirTR extends GenericTransaction {

	private final ListGrid listGridA;
	private final ListGrid listGridB;
	private final TransferImgButton asignarButton;
	private final TransferImgButton pasarTodosButton;
	private final VLayout botonesLayout = new VLayout(5);
	private Layout transferencia = new HLayout(5);
	private boolean horizontal = true;

	public TransferirTR() {
		super();
		listGridA = defineAdminGridA().getListGrid();
		listGridB = defineAdminGridB().getListGrid();
		asignarButton = new TransferImgButton(TransferImgButton.RIGHT, new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoAsignar();
			}
		});
		pasarTodosButton = new TransferImgButton(TransferImgButton.RIGHT_ALL, new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoPasarTodos();
			}
		});
		pasarTodosButton.setVisible(false);
		botonesLayout.setWidth(40);
		botonesLayout.setMembers(asignarButton, pasarTodosButton);
		armarTransferencia();
	}

	private void armarTransferencia() {
		transferencia.setWidth100();
		transferencia.setHeight100();
		transferencia.setMembers(new Canvas[] { listGridA, botonesLayout, listGridB });
		getResultados().addMember(transferencia);
	}

	/** Grilla origen. */
	protected ListGridSH defineAdminGridA() {
		ListGridSH grid = new ListGridSH();
		grid.setAutoFetchData(false);
		return grid;
	}

	/** Grilla destino. */
	protected ListGridSH defineAdminGridB() {
		ListGridSH grid = new ListGridSH();
		grid.setAutoFetchData(false);
		return grid;
	}

	/**
	 * Asigna a la grilla B lo seleccionado en la grilla A.
	 */
	protected abstract void eventoAsignar();

	/**
	 * Asigna todos los registros de la grilla A.
	 */
	public void eventoPasarTodos() {
		listGridA.selectAllRecords();
		eventoAsignar();
	}

	public void setVisiblePasarTodos(boolean visible) {
		pasarTodosButton.setVisible(visible);
	}

	/**
	 * Alterna las grillas entre lado a lado y una sobre otra.
	 */
	public void rotarOrientacion() {
		getResultados().removeMember(transferencia);
		transferencia.removeMembers(transferencia.getMembers());
		horizontal = !horizontal;
		transferencia = horizontal ? new HLayout(5) : new VLayout(5);
		armarTransferencia();
	}

	public ListGrid getListGridA() {
		return listGridA;
	}

	public ListGrid getListGridB() {
		return listGridB;
	}
}
