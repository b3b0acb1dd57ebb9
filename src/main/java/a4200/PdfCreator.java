package a4200;

import pdf.PdfCreatorRoot;

/**
* Creates A4200 PDF
*/
public class PdfCreator extends PdfCreatorRoot
{
 /** The DECLARATION name */
 public static final String DECLARATION_name = "a4200";

 /**
 * Creates PdfCreator */
 public PdfCreator()
 {
  // Registers this declaration under its name with its version table.
  initialize(DECLARATION_name, _dateVersionTable);
 }//End constructor

 /**
 * @return -1
 */
 public int getZipOption() {return -1;}//End getZipOption
 
 /** Program version table */
  static private String [] _dateVersionTable;
  /**
   * The table is filled in a static block, so it exists before any constructor passes it to
   * initialize.
   */
  static
  {
   _dateVersionTable = new String[] {"2017-12 P1.0.2 0 2018-09-27"};
  }
}
