package net.oblabex.cartera.client.mod.transaction.factura;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cartera.client.ds.DepartamentoDS;
import net.oblabex.cartera.client.ds.TerceroDUDS;
import net.oblabex.cartera.client.ds.TerceroDuDirDS;
import net.oblabex.client.util.winModal.WinModalError;

class CeTerceroNuevoTR$5$1 implements DSCallback {

	final CeTerceroNuevoTR$5 outer;

	CeTerceroNuevoTR$5$1(CeTerceroNuevoTR$5 callbackPadre) {
		outer = callbackPadre;
	}

	public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
		WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
		if (dsResponse.getStatus() != 0) {
			return;
		}
		Record cliente = dsResponse.getData()[0];
		Record direccion = new Record();
		direccion.setAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString(),
				cliente.getAttribute(TerceroDuDirDS.Fields.id_mt_ubi.toString()));
		direccion.setAttribute(TerceroDuDirDS.Fields.id_tip_dir.toString(), "2");
		direccion.setAttribute(TerceroDuDirDS.Fields.direccion.toString(),
				CeTerceroNuevoTR._access$700(outer.ceTerceroNuevoTR)
						.getAttribute(TerceroDuDirDS.Fields.direccion.toString()));
		direccion.setAttribute(TerceroDuDirDS.Fields.tel.toString(),
				CeTerceroNuevoTR._access$700(outer.ceTerceroNuevoTR)
						.getAttribute(TerceroDuDirDS.Fields.tel.toString()));

		direccion.setAttribute(TerceroDUDS.Fields.id_pais.toString(),
				CeTerceroNuevoTR._access$700(outer.ceTerceroNuevoTR)
						.getAttribute(TerceroDUDS.Fields.id_pais.toString()));
		direccion.setAttribute(TerceroDUDS.Fields.ciudad.toString(),
				CeTerceroNuevoTR._access$700(outer.ceTerceroNuevoTR)
						.getAttribute(TerceroDUDS.Fields.ciudad.toString()));
		direccion.setAttribute(TerceroDUDS.Fields.mail.toString(),
				CeTerceroNuevoTR._access$700(outer.ceTerceroNuevoTR)
						.getAttribute(TerceroDUDS.Fields.mail.toString()));

		direccion.setAttribute(TerceroDuDirDS.Fields.coddepto.toString(), CeTerceroNuevoTR
				._access$700(outer.ceTerceroNuevoTR).getAttributeAsString(DepartamentoDS.Fields.coddepto.toString()));
		direccion.setAttribute(TerceroDuDirDS.Fields.estado.toString(), true);
		direccion.setAttribute(TerceroDuDirDS.Fields.principal.toString(), true);
		TerceroDuDirDS.getInstance().addData(direccion, new CeTerceroNuevoTR$5$1$1(this));
	}
}
