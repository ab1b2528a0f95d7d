<%@ page contentType="text/plain; charset=UTF-8" %><% javax.swing.table.TableModel m = (javax.swing.table.TableModel) session.getAttribute(javax.swing.table.DefaultTableModel.class.getName()); %>rows=<%= m == null ? 0 : m.getRowCount() %>
columns=<%= m == null ? 0 : m.getColumnCount() %>
