/*
 * Contract for filling TerminalData from a transaction and its terminal.
 */
package com.s.ae;

import com.s.ac.Terminal;
import com.taldanex.kernel.TerminalData;
import com.gardatia.transaction.EmvTransaction;

public interface KernelConfig {
    TerminalData buildTerminalData(EmvTransaction emvTransaction, Terminal terminal);
}
