package net.oblabex.client.util.module;

import com.smartgwt.client.widgets.Canvas;

/** Relaciona los comandos del menú con las transacciones del modulo */
public interface InterfazModuleHolder {

	/** Atributo de las hojas del menú que lleva el comando */
	String getCommandAttributeName();

	/** Transacción que abre el comando; <code>null</code> si no abre ninguna */
	Canvas getTransactionByCommand(String commandValue);
}
