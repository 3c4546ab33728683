// Run against an installation: java -cp "<base>/bin/*" example/Example.java (see README.md)
import garbeFen.rdDataProvider;
import garbeFen.rdSchedulerUtil;
import system.ObjectRefWrapper;

public class Example {
  public static void main(String[] args) {
    // GetBaseFolder is the folder above the bin folder that holds the classes, and the Db getters
    // point at the Derby database Schedules inside it.
    System.out.println("GetBaseFolder:   " + rdSchedulerUtil.GetBaseFolder());
    System.out.println("GetDbClass:      " + rdSchedulerUtil.GetDbClass());
    System.out.println("GetDbUrl:        " + rdSchedulerUtil.GetDbUrl());
    System.out.println("GetDbConnString: " + rdSchedulerUtil.GetDbConnString());

    // Each wrapper is a by-reference argument: CheckConnectionElement sets it and the caller reads
    // it back.
    ObjectRefWrapper con = new ObjectRefWrapper(null);
    ObjectRefWrapper sTable = new ObjectRefWrapper(null);
    ObjectRefWrapper sSequence = new ObjectRefWrapper(null);
    // The return value is the database type. Per the tests, with no Connection element it is
    // Derby, the table is Tasks, and con and the sequence keep their passed values, here null.
    String sType = new rdSchedulerUtil().CheckConnectionElement(con, new ObjectRefWrapper(new rdDataProvider()), sTable, sSequence);
    System.out.println("type:            " + sType);
    System.out.println("table:           " + sTable.getValue());
    System.out.println("sequence:        " + sSequence.getValue());
    System.out.println("connection:      " + con.getValue());
  }
}
